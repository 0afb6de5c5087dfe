/*
 * Scrolls MusicSetFragment's list to the current track and does nothing when the list has not
 * loaded or lacks it.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;

/**
 * Scrolls MusicSetFragment's list so the current track is the top row, when the list holds it.
 */
final class ScrollToCurrentTask implements Runnable {
	private final MusicSetFragment fragment;

	ScrollToCurrentTask(MusicSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Items are null until the adapter has data; the task may run before that.
		if (fragment.adapter.items == null) {
			return;
		}
		// indexOf matches with Music.equals and returns -1 when the current song is null or not in
		// this list.
		int index = fragment.adapter.items.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
		if (index >= 0) {
			// An offset of 0 puts the row at the very top, rather than just anywhere on screen.
			fragment.layoutManager.scrollToPositionWithOffset(index, 0);
		}
	}
}
