package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.view.BaseRecyclerAdapter;

import java.util.List;

/**
 * Stores the playlists' order after a drag on the home screen or the playlists screen.
 */
final class SaveSetOrderTask implements Runnable {
	private final List<MusicSet> sets;

	SaveSetOrderTask(BaseRecyclerAdapter adapter, List<MusicSet> sets) {
		this.sets = sets;
	}

	@Override
	public void run() {
		EqualizerPresetStore.getInstance().savePlaylistOrder(sets);
	}
}
