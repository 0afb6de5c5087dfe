package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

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
}
