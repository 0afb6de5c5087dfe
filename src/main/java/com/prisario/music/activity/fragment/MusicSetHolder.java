/*
 * Holds the views of one music-set row or grid cell and handles taps on it. Skin colors and the
 * menu icon are set once at creation, so holders created before a skin change keep their old look.
 * The adapter fills in the text and musicSet on each bind. Tapping the menu button opens a menu
 * for the bound set. Tapping anywhere else opens an artist view for id -4, or a set view
 * otherwise; both are shown through the main activity.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class MusicSetHolder extends BaseViewHolder implements
		View.OnClickListener {
	final MusicSetDetailFragment fragment;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView countView;
	View bottomLine;
	View splitLine;
	MusicSet musicSet;

	public MusicSetHolder(MusicSetDetailFragment fragments,
			View view) {
		super(view);
		this.fragment = fragments;
		this.albumImage = ((ImageView) view
				.findViewById(R.id.music_item_album));
		this.menuButton = ((ImageView) view.findViewById(R.id.music_item_menu));
		this.titleView = ((TextView) view.findViewById(R.id.music_item_title));
		this.countView = ((TextView) view.findViewById(R.id.music_item_artist));
		splitLine = view.findViewById(R.id.music_item_splite);
		bottomLine = view.findViewById(R.id.bottom);
		menuButton
				.setImageResource(fragments.skin.isDayMode() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		// The bottom and split lines may be absent from the inflated layout, so each one is
		// null-checked.
		if (bottomLine != null) {
			bottomLine.setBackgroundColor(fragments.skin.getTextColor());
		}
		if (splitLine != null) {
			splitLine.setBackgroundColor(fragments.skin.getDividerColor());
		}
		// The whole item uses this listener, and onBindViewHolder gives the menu button the same
		// listener. onClick tells the two apart by view identity.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView,
				fragments.skin.getDivider());
	}

	@Override
	public final void onClick(View v) {
		if (v == this.menuButton) {
			MusicMenuFragment.newInstance(this.musicSet).show(
					this.fragment.getFragmentManager(), null);
		} else {
			if (this.musicSet.getId() == -4) {
				((MainActivity) fragment.activity)
						.showFragment(ArtistFragment.newInstance(this.musicSet));
			} else {
				((MainActivity) fragment.activity)
						.showFragment(MusicSetFragment.newInstance(this.musicSet));
			}
		}
	}
}
