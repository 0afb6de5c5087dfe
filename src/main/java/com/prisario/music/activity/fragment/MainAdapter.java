/*
 * Adapts the list of music sets shown by MainFragment, in list or grid rows depending on the
 * owner's gridMode, and colors each row from the owner's skin. The first row gets a fixed icon,
 * while the other rows load album art at itemSize. Drag-and-drop reordering arrives through
 * onItemMove. It swaps the two sets, renumbers every set's order from 1, and hands a copy of the
 * list to SaveSetOrderTask through SkinNotifier.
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
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class MainAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	private LayoutInflater	inflater;
	private List			items;
	private String			countSuffix;
	final MainFragment		owner;
	private int				itemSize;

	public MainAdapter(MainFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
		// Built once with a leading space and appended to each row's song count, so a count of 12
		// shows as "12" followed by the space and the resource text.
		countSuffix = " " + owner.activity.getString(R.string.Base_TextAppearance_AppCompat_Small);
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		// The layout is picked when a holder is created, so a change to gridMode only affects rows
		// inflated afterwards.
		View item = inflater.inflate(owner.gridMode ? R.layout.fragment_main_grid_item
				: R.layout.fragment_main_list_item, null);
		return new MainItemHolder(owner, item);
	}

	@Override
	public final int getItemViewType(int position) {
		// Position 1 reports view type 2; every other position uses the base class's type.
		if (position == 1)
			return 2;
		return super.getItemViewType(position);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseholder, int position) {
		MainItemHolder holder = (MainItemHolder) baseholder;
		MusicSet musicSet = (MusicSet) items.get(position);
		holder.music = musicSet;
		if (position == 0) {
			// Position 0 gets an empty tag and a fixed skin icon instead of loaded album art.
			holder.albumView.setTag("");
			holder.albumView.setImageResource(owner.skin.getIconRes(1, owner.gridMode));
		} else {
			MusicImageLoader.loadImage(holder.albumView, musicSet, itemSize, itemSize, owner.skin.getIconRes(2, owner.gridMode));
		}
		holder.titleView.setText(musicSet.getName());
		holder.artistView.setText(musicSet.getMusicCount() + countSuffix);
		ViewUtil.setBackground(holder.itemView, owner.skin.getDivider());
		holder.menuView.setImageResource(owner.skin.isDayMode() ? R.drawable.ic_item_menu
				: R.drawable.ic_item_menu_w);
		if (null != holder.splitView) {
			holder.splitView.setBackgroundColor(owner.skin.getDividerColor());
			// The split line is hidden on the first row and shown on all others.
			holder.splitView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		}
		holder.titleView.setTextColor(owner.skin.getHintColor());
		holder.artistView.setTextColor(owner.skin.getSecondaryColor());
	}

	public final void setData(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// Both adapter positions are shifted down by one before they index items. For example, a
		// move from 3 to 2 swaps items 2 and 1.
		fromPosition--;
		toPosition--;
		if (items == null || fromPosition >= getDataCount() || toPosition >= getDataCount())
			return;
		Collections.swap(items, fromPosition, toPosition);
		List<MusicSet> list = new ArrayList<MusicSet>(items);
		// After the swap every set is renumbered in list order starting at 1, so the orders stay
		// consecutive.
		for (int i = 0; i < list.size(); i++)
			list.get(i).setOrder(i + 1);
		// The renumbered copy is saved by SaveSetOrderTask through SkinNotifier.
		SkinNotifier.execute(new SaveSetOrderTask(owner, list));
	}

	public final void setItemSize(int size) {
		itemSize = size;
	}

	@Override
	public final int getDataCount() {
		return null != items ? items.size() : 0;
	}
}
