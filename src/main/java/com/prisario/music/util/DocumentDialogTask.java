/*
 * Runnable that shows a dialog built from the dialog_document layout on the given activity. Its OK
 * and Cancel buttons get listeners that receive the created dialog, and the OK listener also
 * receives the activity.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import samsung.music.player.s8player.samsungplayer.R;

final class DocumentDialogTask implements Runnable {
	private final Activity activity;

	DocumentDialogTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_document, null);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
		// The listeners are attached to views inside the inflated layout, which the dialog
		// displays as its content.
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(new OkClickListener(this, dialog, activity));
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new CancelClickListener(this, dialog));
	}
}
