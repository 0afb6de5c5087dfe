/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.content.Context;

public final class DensityUtil {
	public static int dp2px(Context context, float dp) {
		return DisplayUtil.dpToPx(context, dp);
	}
}
