/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Small stand-in for the message dialog parameters of an outside UI library (com.lb.library): a
 * message or a content view, and two buttons.
 */
public class CommonDialogParams extends BaseDialogParams {
	public String message;
	public float messageTextSize;
	public int messageTextColor = 0xff666666;
	public View contentView;
	public String positiveButtonText;
	public String negativeButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public DialogInterface.OnClickListener negativeButtonListener;
}
