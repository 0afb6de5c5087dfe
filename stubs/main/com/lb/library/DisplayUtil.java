/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public final class DisplayUtil {
	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/** Height of one line of the paint's text. */
	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	/** The baseline that centres the paint's text vertically on centerY. */
	public static float getTextBaseline(Paint paint, int centerY) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return centerY - (metrics.ascent + metrics.descent) / 2;
	}
}
