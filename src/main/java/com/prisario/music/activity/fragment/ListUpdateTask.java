/*
 * Runs after a drag ends in a user playlist. It saves the new song order through the store, for
 * the set of the fragment that owns the adapter.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.util.ArrayList;

/**
 * Stores the song order of a user playlist after a drag in MusicSetFragment.
 */
final class ListUpdateTask implements Runnable {
	private final MusicListAdapter adapter;
	private final ArrayList<Music> musics;

	ListUpdateTask(MusicListAdapter adapter, ArrayList<Music> musics) {
		this.adapter = adapter;
		this.musics = musics;
	}

	@Override
	public void run() {
		// The list passed in is the order that gets saved, so the caller must build it in the
		// dragged order.
		EqualizerPresetStore.getInstance().saveMusicOrder(adapter.fragment.musicSet, musics);
	}
}
