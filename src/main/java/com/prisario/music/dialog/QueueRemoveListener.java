/*
 * Built per queue row with that row's song; a click asks MusicPlayService to remove the song,
 * reaching the activity through the adapter's dialog. It holds no other state.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * The remove button of a queue row: takes that song out of the play queue.
 */
final class QueueRemoveListener implements View.OnClickListener {
	private final QueueAdapter adapter;
	private final Music music;

	QueueRemoveListener(QueueAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		MusicPlayService.removeFromQueue(adapter.dialog.activity, music);
	}
}
