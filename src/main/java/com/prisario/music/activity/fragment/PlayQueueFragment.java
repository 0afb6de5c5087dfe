/*
 * Shows the play queue as a draggable list under a bar that reads the label followed by
 * (current/total), with buttons to go back, save the queue as a playlist and clear it.
 * onCreateView builds the list and attaches an ItemTouchHelper with long-press dragging turned
 * off, so rows are moved when PlayQueueHolder starts a drag from its album image. refreshData
 * reloads the whole queue into the adapter. onMusicChanged only redraws the rows, so the playing
 * highlight and the label follow the new index. The adapter and the holders reach back into the
 * package-private fields adapter, countText, itemTouchHelper, countLabel and skin.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ClearQueueDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class PlayQueueFragment extends BaseFragment implements View.OnClickListener {

	private View emptyView;

	PlayQueueAdapter adapter;
	TextView countText;
	ItemTouchHelper itemTouchHelper;
	String countLabel;
	/**
	 * Holds the skin returned by copy() when the fragment object is made. The rows, play-state
	 * views and empty view read their colors from it.
	 */
	SkinStyle skin = MyApplication.instance.skinStyle.copy();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_extra, null);

		emptyView = view.findViewById(R.id.layout_list_empty);

		countLabel = activity.getString(R.string.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large);
		countText = (TextView) view.findViewById(R.id.music_play_now_playing);

		view.findViewById(R.id.music_play_clear).setOnClickListener(this);
		view.findViewById(R.id.music_play_save).setOnClickListener(this);
		view.findViewById(R.id.music_play_back).setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);

		applyEmptyViewSkin(emptyView, skin);
		adapter = new PlayQueueAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		ItemTouchCallback callback = new ItemTouchCallback(null);
		// Long-press dragging is off, so drags here start from PlayQueueHolder.onTouch calling
		// startDrag.
		callback.disableLongPressDrag();
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		View bg = view.findViewById(R.id.text);
		((BaseActivity) activity).setActionBarHeight(bg);
		// The bar's background is a top-to-bottom gradient from 0xcc000000 to 0, which is fully
		// transparent.
		ViewUtil.setBackground(bg, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xcc000000, 0 }));

		// refreshData needs both adapter and countText, so it runs only after both are set.
		refreshData();
		return view;
	}

	@Override
	public final void refreshData() {
		adapter.setMusicList(MyApplication.instance.getPlayQueue().getMusicList());
		int count = adapter.getItemCount();
		// The label is 1-based: current index 4 in a 10-song queue shows (5/10), and an empty
		// queue shows (0/0).
		int position = count == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
		countText.setText(new StringBuilder(String.valueOf(countLabel))
				.append("(").append(position).append("/").append(count)
				.append(")").toString());
	}

	@Override
	public final void onMusicChanged(Music music) {
		// A null song leaves the list and the label as they were.
		if (music == null)
			return;
		// The rows are redrawn without reloading the list. Only the current index has changed, so
		// only the highlight and the label move.
		adapter.notifyDataSetChanged();
		int count = adapter.getItemCount();
		int position = count == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
		countText.setText(new StringBuilder(String.valueOf(countLabel))
				.append("(").append(position).append("/").append(count)
				.append(")").toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		case R.id.music_play_save:
			// PlaylistFragment opens this same dialog with 0 in place of 2.
			PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(),
					null);
			break;
		case R.id.music_play_clear:
			ClearQueueDialog.newInstance(ClearQueueDialog.TYPE_QUEUE).show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}

}
