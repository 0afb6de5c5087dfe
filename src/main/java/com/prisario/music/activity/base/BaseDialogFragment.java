package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.prisario.music.model.skin.SkinStyle;

/**
 * Base of the app's dialogs: a window without title that draws its own content, in the current
 * skin.
 */
public abstract class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	public SkinStyle theme;
	private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
		theme = MyApplication.instance.skinStyle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	/** True lets a touch outside the dialog close it. */
	protected boolean isDialogCancelable() {
		return false;
	}

	public void setWindowHeight(int height) {
		windowHeight = height;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			dialog.setCanceledOnTouchOutside(isDialogCancelable());
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
		}
	}
}
