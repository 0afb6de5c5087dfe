/*
 * Opens the song details from the song menu by closing the menu first and then showing
 * MusicDetailDialog for the same song.
 */
package com.prisario.music.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The details button of the song menu: closes the menu and shows the song's details.
 */
final class MenuDetailListener implements View.OnClickListener {
	private final MusicMenuDialog dialog;

	MenuDetailListener(MusicMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The manager is taken while the menu is still attached, since the details dialog is shown
		// through it after dismiss.
		FragmentManager manager = dialog.getFragmentManager();
		dialog.dismiss();
		MusicDetailDialog.newInstance(dialog.music).show(manager, null);
	}
}
