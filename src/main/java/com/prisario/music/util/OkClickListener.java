/*
 * Handles the OK button of the storage-permission dialog by dismissing the dialog and then asking
 * the system for StringUtil.STORAGE_PERMISSIONS on behalf of the given activity.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * OK of DocumentDialogTask's dialog: closes it and asks the user for the storage permission the
 * app reads songs and picked skin images with.
 */
final class OkClickListener implements View.OnClickListener {
	final DocumentDialogTask task;
	private final AlertDialog dialog;
	private final Activity activity;

	OkClickListener(DocumentDialogTask task, AlertDialog dialog, Activity activity) {
		this.task = task;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Request code 1 is the code the activity's onRequestPermissionsResult receives with the
		// user's answer to this request.
		ActivityCompat.requestPermissions(activity, StringUtil.STORAGE_PERMISSIONS, 1);
	}
}
