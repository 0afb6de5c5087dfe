/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorUtil {
	public static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	public static final int[] STATE_CHECKED = { android.R.attr.state_selected };
	/** A view that can no longer be changed (disabled). */
	public static final int[] STATE_CHECKABLE = { -android.R.attr.state_enabled };
	public static final int[] STATE_NORMAL = {};

	/** Colour background with another colour while pressed. */
	public static Drawable createSelector(int normal, int pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(STATE_PRESSED, new ColorDrawable(pressed));
		selector.addState(STATE_NORMAL, new ColorDrawable(normal));
		return selector;
	}

	public static Drawable createColorSelector(int normal, int pressed) {
		return createSelector(normal, pressed);
	}
}
