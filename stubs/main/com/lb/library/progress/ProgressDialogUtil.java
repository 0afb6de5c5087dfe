/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the outside library com.lb.library's progress dialog helper: shows one simple
 * progress dialog with a message, and dismisses it.
 */
public final class ProgressDialogUtil {
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
