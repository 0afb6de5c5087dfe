/*
 * Popup for one set's "more" button, built on ViewAsPopupMenu with the set's id as menuType. The
 * base class builds the title and radio buttons from getChoices. This class then reveals the play
 * row for every set and the add row for playlists only. Sort choices are read and written under
 * set id -1, the one song order used by every non-playlist song list, and the service is told to
 * reload after a change.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.view.View;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.fragment.EmptyListFactory;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingManager;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Popup of a song list's "more" button: play the whole set, add songs to a playlist or the
 * favourites, and sort the songs where the list is not kept in its own order.
 */
public final class MusicSetMenu extends ViewAsPopupMenu {
	/**
	 * The set that play starts and add passes on; its id also fixed menuType at construction.
	 */
	private final MusicSet musicSet;

	public MusicSetMenu(Activity activity, MusicSet musicSet) {
		super(activity, musicSet.getId());
		this.musicSet = musicSet;
	}

	public void show(View anchor) {
		showAt(anchor);
	}

	@Override
	protected int getTitleRes() {
		return R.string.sort_title;
	}

	/**
	 * Playlists and favourites keep their stored order, recently played and added their time order.
	 */
	@Override
	protected int[] getChoices() {
		if (menuType > 0 || menuType == -2 || menuType == -3) {
			return new int[0];
		}
		return new int[]{R.string.sort_song_title, R.string.sort_artist, R.string.sort_album, R.string.sort_date_added};
	}

	@Override
	protected int getChecked() {
		return SettingManager.getInstance().getSortType(-1);
	}

	@Override
	protected void onChoice(int index) {
		SettingManager.getInstance().setSortType(-1, index);
		MusicPlayService.notifyDataChanged(activity);
	}

	@Override
	protected View createContentView(Activity activity) {
		View view = super.createContentView(activity);
		View play = view.findViewById(R.id.choice_play);
		play.setVisibility(View.VISIBLE);
		play.setOnClickListener(this);
		// Ids above 0 are the favourites and the user playlists, so only they get the add row.
		if (menuType > 0) {
			View add = view.findViewById(R.id.choice_add);
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.choice_play:
				popupWindow.dismiss();
				MusicPlayService.playMusicSet(activity, musicSet, null);
				return;
			case R.id.choice_add:
				// The cast requires the popup's activity to be a MainActivity.
				popupWindow.dismiss();
				((MainActivity) activity).showFragment(EmptyListFactory.newInstance(musicSet));
				return;
			default:
				super.onClick(view);
		}
	}
}
