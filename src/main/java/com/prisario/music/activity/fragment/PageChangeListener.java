/*
 * Turns a settled page of the cover pager into playback. It looks up the song at the new position
 * in the fragment's musicList, and starts it through the play service only when it differs from
 * the queue's current song.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * Plays the song of the page the user swipes to in the player's cover pager.
 */
final class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {

	private final PlayContentFragment fragment;

	PageChangeListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageChanged(int oldPosition, int newPosition) {
		// The position indexes musicList directly, so the pager's pages must match that list one
		// to one, as PlayPagerAdapter makes them.
		Music music = (Music) fragment.musicList.get(newPosition);
		// Landing on the page of the song that is already playing starts nothing, so the song
		// never restarts itself.
		if (!music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
			MusicPlayService.playMusic(fragment.activity, music);
		}
	}
}
