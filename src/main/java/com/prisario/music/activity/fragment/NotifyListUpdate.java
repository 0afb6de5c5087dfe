package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.util.List;

/**
 * Stores the playlists' order after a drag on the playlists screen.
 */
final class NotifyListUpdate implements Runnable {
	private final List<MusicSet> sets;

	NotifyListUpdate(SortableSongAdapter adapter, List<MusicSet> sets) {
		this.sets = sets;
	}

	@Override
	public void run() {
		EqualizerPresetStore.getInstance().savePlaylistOrder(sets);
	}
}
