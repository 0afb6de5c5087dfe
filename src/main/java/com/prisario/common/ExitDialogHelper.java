package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Asks the user to confirm leaving the app; on OK runs the given exit action.
 */
public final class ExitDialogHelper {

	private ExitDialogHelper() {
	}

	public static void show(Activity activity, final Runnable onExit) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.exit_title)
				.setMessage(R.string.exit_message)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onExit.run();
					}
				})
				.show();
	}

	/** Stops playback and the app's services and closes the screen. */
	public static void exit(Activity activity) {
		MediaPlayer player = MyApplication.instance.getPlayer();
		if (player.isPlaying()) {
			player.pause();
		}
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		activity.finish();
	}
}
