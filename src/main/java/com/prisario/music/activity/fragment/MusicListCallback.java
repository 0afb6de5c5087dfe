/*
 * Forwards each drag step of a user playlist's song list to MusicSetFragment's adapter, which
 * moves the row.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands drag moves in a user playlist's song list to MusicSetFragment's adapter.
 */
final class MusicListCallback implements ItemMoveListener {
	private final MusicSetFragment fragment;

	MusicListCallback(MusicSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.adapter.onItemMove(from, to);
	}
}
