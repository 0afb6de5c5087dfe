/*
 * Handles one row in the playlist list. It takes its colors and menu icon from the fragment's skin
 * once, when it is built. A tap on the row opens the playlist's page, a tap on the menu icon opens
 * its menu, and the row is highlighted while it is dragged. Both click paths pass the playlist
 * field on, so it has to hold the row's playlist before any click.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.Draggable;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class PlaylistHolder extends BaseViewHolder implements View.OnClickListener, Draggable {

	final PlaylistFragment fragment;
	ImageView albumView;
	ImageView menuView;
	TextView artistView;
	TextView titleView;
	MusicSet playlist;
	View splitView;

	public PlaylistHolder(PlaylistFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getDivider());
		menuView.setImageResource(fragment.skin.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The split view may be missing from the row layout, so it is colored only when it is
		// found.
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		titleView.setTextColor(fragment.skin.getHintColor());
		artistView.setTextColor(fragment.skin.getSecondaryColor());
	}

	@Override
	public final void onClick(View v) {
		if (v == menuView) {
			MusicMenuFragment.newInstance(playlist).show(fragment.getFragmentManager(), null);
		} else {
			((MainActivity) fragment.activity).showFragment(MusicSetFragment.newInstance(playlist));
		}
	}

	@Override
	public final void onItemSelected() {
		// While the row is dragged it shows a flat grey, and onItemClear puts the skin's divider
		// background back.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemClear() {
		ViewUtil.setBackground(itemView, fragment.skin.getDivider());
	}
}
