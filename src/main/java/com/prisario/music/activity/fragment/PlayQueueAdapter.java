/*
 * Feeds the play queue's songs into the queue list and lets rows be dragged to a new place.
 * PlayQueueFragment hands it the list through setMusicList. onBindViewHolder colors the row at the
 * queue's current index with the skin color and marks it as playing. onItemMove reorders both the
 * shown list and the service's queue, then rewrites the fragment's position/count label.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class PlayQueueAdapter extends BaseRecyclerAdapter implements ItemMoveListener {

	final PlayQueueFragment fragment;
	private LayoutInflater inflater;
	private List musicList;

	public PlayQueueAdapter(PlayQueueFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final int getDataCount() {
		// A null list counts as empty, so no rows are drawn before setMusicList.
		return musicList == null ? 0 : musicList.size();
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_play_list_item, null);
		return new PlayQueueHolder(fragment, view);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		PlayQueueHolder viewHolder = (PlayQueueHolder) holder;
		Music music = (Music) musicList.get(position);
		viewHolder.music = music;
		viewHolder.titleView.setText(music.getTitle());
		viewHolder.artistView.setText(music.getArtist());
		// The row position is compared directly with the queue index, so the list must be in queue
		// order for the right row to light up.
		if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
			viewHolder.titleView.setTextColor(fragment.skin.color);
			viewHolder.artistView.setTextColor(fragment.skin.color);
			viewHolder.playStateView.setPlaying(true);
		} else {
			viewHolder.titleView.setTextColor(fragment.skin.getHintColor());
			viewHolder.artistView.setTextColor(fragment.skin.getSecondaryColor());
			viewHolder.playStateView.setPlaying(false);
		}
	}

	/**
	 * Keeps the given list object itself and redraws every row.
	 */
	public final void setMusicList(List list) {
		musicList = list;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// A move with either index at or past the end is dropped.
		if (musicList == null || fromPosition >= getDataCount() || toPosition >= getDataCount())
			return;
		// The displayed list is moved first, then the service is asked to make the same move, so
		// both orders stay the same.
		musicList.add(toPosition, musicList.remove(fromPosition));
		MusicPlayService.moveQueueItem(fragment.activity, fromPosition, toPosition);
		// The label shows the current song's 1-based place after the move: if it was at index 0
		// and is dragged to 2, indexOf gives 2 and the label reads (3/n). If indexOf finds nothing
		// it gives -1, which shows as 0.
		fragment.countText.setText(new StringBuilder(String.valueOf(fragment.countLabel))
				.append("(").append(musicList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1).append("/").append(fragment.adapter.getDataCount())
				.append(")").toString());
	}
}
