/*
 * Runs the add-to-playlist work of EmptyListFactory on its own thread. It reads the fragment's
 * selected songs, set and activity, stores the songs into the set, and then goes back to the UI
 * thread to finish. It is meant to be started once the progress dialog is already showing, because
 * the UI step always dismisses it.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.progress.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * Adds the songs picked in EmptyListFactory to its set off the UI thread, then closes the progress
 * dialog and the page.
 */
final class AddToListThread extends Thread {
	private final EmptyListFactory fragment;

	AddToListThread(EmptyListFactory fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The selection is copied into a new list so the store works on a fixed snapshot, even if
		// the selection changes while this thread runs.
		EqualizerPresetStore.getInstance().addMusicsToPlaylist(
				new ArrayList<Music>(fragment.selectedSongs), fragment.musicSet);
		final Activity activity = fragment.activity;
		// The dialog, the data-changed notice and the fragment pop all touch views, so they are
		// posted back to the main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtil.dismiss();
				MusicPlayService.notifyDataChanged(activity);
				// The user may have left the page while the songs were being stored; popping is
				// skipped then, so no other fragment is popped in its place.
				if (fragment.isAdded()) {
					((MainActivity) activity).popFragment();
				}
			}
		});
	}
}
