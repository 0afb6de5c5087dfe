/*
 * Scales the cover pager's pages by their distance from the pager's centre on every scroll;
 * LayoutChangeListener also uses the static scaler.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shrinks the pages of the player's cover pager a little as they move away from the centre.
 */
final class PageScrollListener extends RecyclerView.OnScrollListener {

	private final PlayContentFragment fragment;

	PageScrollListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		scalePages(fragment.pager);
	}

	static void scalePages(RecyclerView pager) {
		float centre = pager.getWidth() / 2f;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The offset is the distance of the page's centre from the pager's centre, as a
			// fraction of the pager's width. For example, with a width of 1000 and a page centred
			// at 750, the offset is 0.25. Math.max(1, …) keeps the division away from zero before
			// the first layout.
			float offset = Math.abs((page.getLeft() + page.getRight()) / 2f - centre) / Math.max(1, pager.getWidth());
			// The offset is capped at 1, so a scale never goes below 0.85. An offset of 0.25 gives
			// 1 − 0.0375 = 0.9625.
			float scale = 1f - 0.15f * Math.min(1f, offset);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
