/*
 * Shows the PlaylistFragment's playlists and lets rows be dragged to reorder them. onItemMove
 * shifts both positions down by one to account for the list header, then swaps the items in the
 * adapter's own list. It passes a copy of the new order to SaveSetOrderTask, run through
 * SkinNotifier.execute, so later swaps do not change the list the task holds. Rows use the owner's
 * skin and count suffix.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.SkinNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class SortableSongAdapter extends BaseRecyclerAdapter implements
		ItemMoveListener {
	private List playlists;
	final PlaylistFragment owner;
	private LayoutInflater inflater;

	public SortableSongAdapter(PlaylistFragment owner,
			LayoutInflater layoutInflater) {
		super();
		this.owner = owner;
		this.inflater = layoutInflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseViewHolder, int index) {
		PlaylistHolder holder = (PlaylistHolder) baseViewHolder;
		MusicSet set = (MusicSet) this.playlists.get(index);
		holder.playlist = set;
		MusicImageLoader.loadImage(holder.albumView, set,
				this.owner.skin.getIconRes(2, false));
		holder.titleView.setText(set.getName());
		// The count text reuses the owner's suffix; for example, a playlist with 5 songs shows "5"
		// followed by that suffix.
		holder.artistView.setText(set.getMusicCount() + this.owner.suffix);
		holder.menuView.setOnClickListener(holder);
		// Only the first row hides its separator. INVISIBLE keeps the view's space, so the
		// first row is laid out like the others.
		if (index > 0) {
			holder.splitView.setVisibility(View.VISIBLE);
		} else {
			holder.splitView.setVisibility(View.INVISIBLE);
		}
	}

	// Swaps the two items and hands a copy of the new order on
	@Override
	public final void onItemMove(int from, int to) {
		from--; // positions count PlaylistFragment's list header first
		to--;
		// Moves onto or past the end are ignored. For example, with 4 playlists, adapter positions
		// 1 to 4 map to indices 0 to 3. A move to position 5 becomes index 4 and is dropped.
		if ((playlists == null) || (from >= getDataCount())
				|| (to >= getDataCount())) {
			return;
		}
		Collections.swap(playlists, from, to);
		// The ArrayList copy holds the order as it is now, while playlists keeps changing with
		// further drags.
		List temp = new ArrayList(playlists);
		SkinNotifier.execute(new SaveSetOrderTask(owner, temp));
	}

	public final void setPlaylists(List list) {
		this.playlists = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getDataCount() {
		return this.playlists != null ? this.playlists.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = this.inflater
				.inflate(R.layout.notification_template_icon_group, null);
		return new PlaylistHolder(owner, view);
	}
}
