/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;

public final class DrawableUtil {
	public static Drawable createSelector(int normal, int pressed) {
		return SelectorUtil.createSelector(normal, pressed);
	}
}
