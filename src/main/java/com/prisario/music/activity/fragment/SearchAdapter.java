/*
 * Keeps the full song list and a filtered copy of it for the search screen. setData replaces the
 * full list and reapplies the last query, so new data keeps the current filter. filter rebuilds
 * the filtered list and also shows or hides the fragment's cancel button. Rows are bound only from
 * the filtered list.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class SearchAdapter extends BaseRecyclerAdapter {

	/**
	 * Both lists are final and are only cleared and refilled; their references never change.
	 */
	private final List allSongs = new ArrayList();
	private final List filteredSongs = new ArrayList();
	private LayoutInflater inflater;
	private String query;
	final SearchFragment fragment;

	public SearchAdapter(SearchFragment searchFragment,
			LayoutInflater layoutInflater) {
		super();
		this.fragment = searchFragment;
		this.inflater = layoutInflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseViewHolder, int index) {
		SearchSongHolder holder = (SearchSongHolder) baseViewHolder;
		Music music = (Music) this.filteredSongs.get(index);
		MusicImageLoader.loadImage(holder.albumImage, music,
				this.fragment.skin.getIconRes(-1, false));
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		holder.titleView.setTextColor(this.fragment.skin.getHintColor());
		holder.artistView
				.setTextColor(this.fragment.skin.getSecondaryColor());
		// GONE keeps the playing-state marker out of every search row.
		holder.stateView.setVisibility(View.GONE);
		holder.music = music;
		holder.menuButton.setOnClickListener(holder);
	}

	public final void filter(String newQuery) {
		this.query = newQuery;
		this.filteredSongs.clear();
		// An empty query shows every song and hides the cancel button. Any other query shows the
		// button.
		if (StringUtil.isEmpty(newQuery)) {
			this.fragment.cancelButton.setVisibility(View.GONE);
			this.filteredSongs.addAll(this.allSongs);
		} else {
			this.fragment.cancelButton.setVisibility(View.VISIBLE);
			Iterator it = this.allSongs.iterator();
			while (it.hasNext()) {
				Music music = (Music) it.next();
				// Matching is a substring test on the lower-cased title and artist. The query
				// itself is not lower-cased here, so it is expected in lower case. For example,
				// the query "bea" matches the title "The Beatles Medley" or the artist "Beach
				// House".
				if ((music.getTitle().toLowerCase().contains(newQuery))
						|| (music.getArtist().toLowerCase().contains(newQuery))) {
					this.filteredSongs.add(music);
				}
			}
		}
		// Notified even when nothing changed, so every visible row is rebound.
		this.notifyDataSetChanged();
	}

	public final void setData(List list) {
		this.allSongs.clear();
		this.allSongs.addAll(list);
		this.filter(this.query);
	}

	@Override
	public final int getDataCount() {
		return this.filteredSongs != null ? this.filteredSongs.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = this.inflater.inflate(R.layout.fragment_music_list_item,
				null);
		return new SearchSongHolder(this.fragment, view);
	}
}
