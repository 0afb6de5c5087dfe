/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small stand-in for the message dialog of an outside UI library (com.lb.library): a title, a
 * message or a content view and two buttons. A button does not close the dialog by itself; its
 * listener decides (a button without listener closes it).
 */
public final class CommonDialog {

	public static void show(Activity activity, CommonDialogParams params) {
		LinearLayout body = createBody(activity, params);
		if (params.message != null) {
			body.addView(createText(activity, params.message, params.messageTextSize, params.messageTextColor));
		}
		if (params.contentView != null) {
			body.addView(params.contentView);
		}
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.END);
		body.addView(buttons);
		Dialog dialog = show(activity, params, body);
		addButton(buttons, dialog, params.negativeButtonText, params.negativeButtonTextColor,
				params.negativeButtonBackground, params, params.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
		addButton(buttons, dialog, params.positiveButtonText, params.positiveButtonTextColor,
				params.positiveButtonBackground, params, params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
	}

	/** Closes the dialog shown for these params, if it is showing. */
	public static void dismiss(Activity activity, BaseDialogParams params) {
		if (params.dialog != null) {
			params.dialog.dismiss();
		}
	}

	static LinearLayout createBody(Activity activity, BaseDialogParams params) {
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(activity, 16);
		body.setPadding(padding, padding, padding, padding / 2);
		if (params.title != null) {
			body.addView(createText(activity, params.title, params.titleTextSize, params.titleColor));
		}
		return body;
	}

	static TextView createText(Activity activity, String text, float size, int color) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(color);
		if (size > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		int padding = dp(activity, 8);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	/** Shows a plain window holding the content, styled by the params, and remembers it in them. */
	static Dialog show(Activity activity, final BaseDialogParams params, View content) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCancelable(params.cancelable);
		dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (params.dialog == dialog) {
					params.dialog = null;
				}
			}
		});
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(params.backgroundDrawable != null ? params.backgroundDrawable : new ColorDrawable(Color.WHITE));
		window.setDimAmount(params.dimAmount);
		params.dialog = dialog;
		dialog.show();
		window.setLayout(params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
		return dialog;
	}

	private static void addButton(LinearLayout buttons, final Dialog dialog, String text, int color,
			Drawable background, BaseDialogParams params,
			final DialogInterface.OnClickListener listener, final int which) {
		if (text == null) {
			return;
		}
		TextView button = createText((Activity) buttons.getContext(), text, params.buttonTextSize, color);
		int padding = dp(buttons.getContext(), 16);
		button.setPadding(padding, padding / 2, padding, padding / 2);
		button.setBackground(background);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
		buttons.addView(button);
	}

	static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
