package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;

import com.prisario.music.service.DeskLrcService;
import com.prisario.music.widget.SkinNotifier;

/**
 * Base of the app's screens. Each screen draws its own top bar, and the desktop lyrics hide while
 * one of them is in front.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinNotifier.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		SkinNotifier.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DeskLrcService.notifyActivityChanged(this, 1);
	}

	@Override
	protected void onPause() {
		DeskLrcService.notifyActivityChanged(this, 0);
		super.onPause();
	}

	/**
	 * Gives a screen's own top bar the height of an action bar.
	 */
	public void setActionBarHeight(View bar) {
		TypedValue value = new TypedValue();
		if (bar != null && getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			bar.setMinimumHeight(TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()));
		}
	}

	/** Called when the skin changes while this screen exists. */
	public void applySkin() {
	}
}
