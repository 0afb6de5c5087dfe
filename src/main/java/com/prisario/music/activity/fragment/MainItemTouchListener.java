/*
 * Forwards each drag step of the home screen list straight to MainFragment's adapter, which
 * reorders its rows.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands drag moves on the home screen to MainFragment's adapter.
 */
final class MainItemTouchListener implements ItemMoveListener {
	private final MainFragment fragment;

	MainItemTouchListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.adapter.onItemMove(from, to);
	}
}
