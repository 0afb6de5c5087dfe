/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}
}
