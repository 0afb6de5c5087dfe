/*
 * Saves the playlist order and then refreshes every screen except the one the drag came from.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.SkinNotifier;

import java.util.List;

/**
 * Stores the playlists' order after a drag on the home screen or the playlists screen, then has
 * the other screens reload; the one where the drag goes on keeps its rows.
 */
final class SaveSetOrderTask implements Runnable {
	private final BaseFragment source;
	private final List<MusicSet> sets;

	SaveSetOrderTask(BaseFragment source, List<MusicSet> sets) {
		this.source = source;
		this.sets = sets;
	}

	@Override
	public void run() {
		// The list's order is the order stored, so the caller passes the rows as dragged.
		EqualizerPresetStore.getInstance().savePlaylistOrder(sets);
		// The source is left out so its rows, which are already in place, are not reloaded under
		// the user's finger.
		SkinNotifier.refreshDataExcept(source);
	}
}
