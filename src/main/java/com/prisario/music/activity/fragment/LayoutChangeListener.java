/*
 * Reapplies the cover pager's page scaling after any layout of the view it is attached to. It
 * shares PageScrollListener's static scaler.
 */
package com.prisario.music.activity.fragment;

import android.view.View;

/**
 * Gives the pages of the player's cover pager their scale again after each layout.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {

	private final PlayContentFragment fragment;

	LayoutChangeListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// A layout can move pages without a scroll, so the scales are worked out again from the
		// new page positions.
		PageScrollListener.scalePages(fragment.pager);
	}
}
