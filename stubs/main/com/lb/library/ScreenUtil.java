/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
