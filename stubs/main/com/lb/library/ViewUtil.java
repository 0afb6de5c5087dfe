/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {
	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
