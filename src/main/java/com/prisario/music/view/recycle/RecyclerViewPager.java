/*
 * Attaches a PagerSnapHelper so a fling stops on a single page, and tracks the current page in
 * position. When scrolling comes to rest, the adapter position of the snapped view is compared
 * with the stored one, and listeners are told only when it really changed. scrollToPosition
 * updates position first, so the idle event that follows finds no change and the listeners stay
 * silent.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that snaps page by page and tells its listeners when the user has moved it to
 * another page. scrollToPosition moves it without telling them.
 */
public class RecyclerViewPager extends RecyclerView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPosition, int newPosition);
	}

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();
	private final List<OnPageChangedListener> listeners = new ArrayList<>();
	/**
	 * Holds NO_POSITION until the first scrollToPosition or the first settle on a page.
	 */
	private int position = NO_POSITION;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		snapHelper.attachToRecyclerView(this);
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentPosition() {
		return position;
	}

	@Override
	public void scrollToPosition(int position) {
		// A negative position is ignored and leaves position unchanged.
		if (position >= 0) {
			this.position = position;
			super.scrollToPosition(position);
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE) {
			return;
		}
		// The view nearest the centre is the page the snap settles on.
		View page = snapHelper.findSnapView(getLayoutManager());
		int newPosition = page == null ? NO_POSITION : getChildAdapterPosition(page);
		// A settle on the same page, or one with no snapped child, tells nobody.
		if (newPosition != NO_POSITION && newPosition != position) {
			int oldPosition = position;
			position = newPosition;
			for (OnPageChangedListener listener : listeners) {
				listener.onPageChanged(oldPosition, newPosition);
			}
		}
	}
}
