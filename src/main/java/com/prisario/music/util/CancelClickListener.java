/*
 * Handles the Cancel button of a dialog: onClick only dismisses the dialog passed to the
 * constructor and asks the system for nothing.
 */
package com.prisario.music.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel of DocumentDialogTask's dialog: closes it without asking for anything.
 */
final class CancelClickListener implements View.OnClickListener {
	final DocumentDialogTask task;
	private final AlertDialog dialog;

	CancelClickListener(DocumentDialogTask task, AlertDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
