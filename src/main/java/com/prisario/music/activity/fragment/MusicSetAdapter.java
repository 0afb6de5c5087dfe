/*
 * Binds a list of MusicSet objects into the rows or grid cells of the MusicSetDetailFragment's
 * recycler view. The fragment calls setLayout before any data arrives and calls setData when
 * loading finishes. The grid flag set there decides both the view type and which layout
 * onCreateViewHolder inflates, and itemSize sizes the cover image. Colors and icons are read from
 * the fragment's current skin at bind time, so a notifyDataSetChanged after a skin change repaints
 * every row.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class MusicSetAdapter extends BaseRecyclerAdapter {

	private List sets;
	private LayoutInflater inflater;
	private int itemSize;
	private boolean gridMode;
	private String suffix;
	final MusicSetDetailFragment fragment;

	public MusicSetAdapter(MusicSetDetailFragment musicListFragment,
			LayoutInflater inflater) {
		super();
		this.fragment = musicListFragment;
		this.inflater = inflater;
		// The suffix is built once with a leading space, so binding only has to join the count and
		// this text.
		this.suffix = " "
				+ musicListFragment.activity
						.getString(R.string.Base_TextAppearance_AppCompat_Small);
	}

	@Override
	public final int getItemViewType(int position) {
		// Every position gets the same type for the current mode, so after setLayout switches
		// mode, holders of the old layout are not reused for the new one.
		return gridMode ? 1 : 2;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseViewHolder, int index) {
		MusicSetHolder holder = (MusicSetHolder) baseViewHolder;
		MusicSet set = (MusicSet) this.sets.get(index);
		// Grid cells pass the column width as both target sizes, and list rows pass the loader's
		// default size. The placeholder icon depends on the set id and the mode.
		MusicImageLoader.loadImage(holder.albumImage, set, this.itemSize,
				this.itemSize, this.fragment.skin.getIconRes(
						this.fragment.setId, this.gridMode));
		holder.titleView.setText(set.getName());
		holder.titleView.setTextColor(this.fragment.skin.getHintColor());
		// For example, a count of 12 shows as "12", then the space, then the suffix string.
		holder.countView.setText(set.getMusicCount() + this.suffix);
		holder.countView
				.setTextColor(this.fragment.skin.getSecondaryColor());
		holder.musicSet = set;
		holder.menuButton.setOnClickListener(holder);
	}

	public final void setData(List list) {
		this.sets = list;
		notifyDataSetChanged();
	}

	/**
	 * Sends no notify call itself; only holders created or bound after this call use the new mode
	 * and size.
	 */
	public final void setLayout(boolean gridMode, int itemSize) {
		this.itemSize = itemSize;
		this.gridMode = gridMode;
	}

	@Override
	public final int getDataCount() {
		// The list stays null until setData runs, so the adapter reports zero items instead of
		// failing.
		return this.sets != null ? this.sets.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = this.inflater
				.inflate(
						gridMode ? R.layout.notification_template_custom_big
								: R.layout.notification_template_icon_group,
						null);
		return new MusicSetHolder(this.fragment, view);
	}
}
