/*
 * Handles one row of the play queue. Tapping the row plays that queue position, tapping its menu
 * icon removes the row's song from the queue, and pressing the album image starts a drag through
 * the fragment's ItemTouchHelper. During a drag the row turns grey. When the drag ends, the
 * divider background comes back and the service is told the data changed. The music field is
 * filled in by PlayQueueAdapter.onBindViewHolder.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.Draggable;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class PlayQueueHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, Draggable {

	final PlayQueueFragment fragment;
	ImageView albumView;
	ImageView menuView;
	TextView artistView;
	TextView titleView;
	PlayStateView playStateView;
	Music music;

	public PlayQueueHolder(PlayQueueFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		playStateView = (PlayStateView) view.findViewById(R.id.music_item_state);
		playStateView.setColor(fragment.skin.color);
		playStateView.reset();

		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, DrawableUtil.createSelector(0x0dffffff, 0x0d000000));
		menuView.setOnClickListener(this);
		albumView.setOnTouchListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == menuView) {
			MusicPlayService.removeFromQueue(fragment.activity, music);
		} else {
			// What plays is chosen by the row's adapter position, not by the song bound to it.
			MusicPlayService.playAt(fragment.activity, getAdapterPosition());
		}
	}

	// Touching the album image starts dragging the row.
	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		// Only ACTION_DOWN is consumed to start the drag. Every other event returns false and goes
		// on to the view's normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.itemTouchHelper.startDrag(this);
		}
		else {
			return false;
		}
		return true;
	}

	@Override
	public final void onItemSelected() {
		itemView.setBackgroundColor(0x80cccccc);
	}

	@Override
	public final void onItemClear() {
		ViewUtil.setBackground(itemView, fragment.skin.getDivider());
		// The other pages take the new order once the drag is over.
		MusicPlayService.notifyDataChanged(fragment.activity);
	}
}
