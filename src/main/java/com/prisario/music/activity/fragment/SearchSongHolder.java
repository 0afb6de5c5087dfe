/*
 * Holds the views of one search result row and handles its taps. Skin colors and the menu icon are
 * applied once at creation, and SearchAdapter sets music on each bind. A tap on the menu button
 * opens a song menu for the bound song within the fragment's all-music set. A tap anywhere else
 * hides the keyboard and starts playing that set from the bound song.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class SearchSongHolder extends BaseViewHolder implements
		View.OnClickListener {

	final SearchFragment fragment;

	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;
	View splitLine;
	View stateView;
	Music music;

	public SearchSongHolder(SearchFragment searchFragment, View rootView) {
		super(rootView);
		this.fragment = searchFragment;
		albumImage = ((ImageView) rootView.findViewById(R.id.music_item_album));
		menuButton = ((ImageView) rootView.findViewById(R.id.music_item_menu));
		titleView = ((TextView) rootView.findViewById(R.id.music_item_title));
		artistView = ((TextView) rootView.findViewById(R.id.music_item_artist));
		splitLine = rootView.findViewById(R.id.music_item_splite);
		stateView = rootView.findViewById(R.id.music_item_state);
		menuButton
				.setImageResource(fragment.skin.isDayMode() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		if (splitLine != null) {
			splitLine.setBackgroundColor(fragment.skin.getDividerColor());
		}
		stateView.setBackgroundColor(fragment.skin.color);
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getDivider());
	}

	@Override
	public final void onClick(View v) {
		if (v == menuButton) {
			MusicMenuDialog.newInstance(music, fragment.currentSet)
					.show(fragment.getFragmentManager(), null);
			// Returning here keeps a menu tap from also starting playback.
			return;
		}
		// Hides the keyboard through the search field's window token before playback; flag 0 puts
		// no condition on hiding it.
		fragment.inputManager.hideSoftInputFromWindow(
				fragment.searchEdit.getWindowToken(), 0);
		MusicPlayService.playMusicSet(fragment.activity, fragment.currentSet, music);
	}
}
