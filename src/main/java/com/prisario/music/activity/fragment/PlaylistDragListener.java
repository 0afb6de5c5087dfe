/*
 * Forwards each drag step on the playlists screen to PlaylistFragment's playlist adapter.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands drag moves on the playlists screen to PlaylistFragment's adapter.
 */
final class PlaylistDragListener implements ItemMoveListener {
	private final PlaylistFragment fragment;

	PlaylistDragListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.playlistAdapter.onItemMove(from, to);
	}
}
