/*
 * Confirms the overflow popup's exit by handing the popup's activity to ExitDialogHelper.exit.
 */
package com.prisario.music.dialog;

import com.prisario.common.ExitDialogHelper;

/**
 * Run when the user confirms the exit from the overflow popup: stops playback and the services
 * and closes the app.
 */
final class ExitCallback implements Runnable {
	private final MusicPopupMenu menu;

	ExitCallback(MusicPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		ExitDialogHelper.exit(menu.activity);
	}
}
