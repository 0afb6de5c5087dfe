/*
 * Only calls refreshData on the fragment; the delay is set by whoever posts it.
 */
package com.prisario.music.activity.fragment;

/**
 * Reloads PlaylistFragment's counts and playlists, posted a little after a track change.
 */
final class PlaylistRefreshTask implements Runnable {
	private final PlaylistFragment fragment;

	PlaylistRefreshTask(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshData();
	}
}
