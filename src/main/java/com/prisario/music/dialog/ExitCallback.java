package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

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
		Activity activity = menu.activity;
		MediaPlayer player = MyApplication.instance.getPlayer();
		if (player.isPlaying()) {
			player.pause();
		}
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		activity.finish();
	}
}
