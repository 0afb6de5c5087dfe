package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.util.List;

/**
 * Stores the playlists' order after a drag on the home screen (MainAdapter numbers them).
 */
final class SaveSetOrderTask implements Runnable {
	private final List<MusicSet> sets;

	SaveSetOrderTask(MainAdapter adapter, List<MusicSet> sets) {
		this.sets = sets;
	}

	@Override
	public void run() {
		EqualizerPresetStore.getInstance().savePlaylistOrder(sets);
	}
}
