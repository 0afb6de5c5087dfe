/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Small stand-in for the dialog parameters of an outside UI library (com.lb.library): the look
 * shared by its dialogs. The dialog shown for these params is kept here, so it can be dismissed by
 * them.
 */
public class BaseDialogParams {
	public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	public Drawable backgroundDrawable;
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public float dimAmount = 0.5f;
	public String title;
	public int titleColor = 0xff000000;
	public float titleTextSize;
	public float buttonTextSize;
	public Drawable negativeButtonBackground;
	public int negativeButtonTextColor = 0xff000000;
	public Drawable positiveButtonBackground;
	public int positiveButtonTextColor = 0xff000000;
	Dialog dialog;
}
