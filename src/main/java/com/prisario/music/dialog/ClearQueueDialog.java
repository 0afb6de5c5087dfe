/*
 * One delete-confirmation dialog for four cases. A type code, plus a song or a set, goes into the
 * arguments, and is read back when the view is built. The type picks the message and what OK
 * deletes. OK always ends with a data-changed notice, and both buttons close the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Asks before deleting: a song from the library (and the queue), a playlist, the songs of a
 * category set, or (type 3) everything in the play queue.
 */
public class ClearQueueDialog extends BaseDialogFragment implements View.OnClickListener {
	/**
	 * Types 0–2 are set by the factory methods only; type 3 is public so callers can use
	 * newInstance(int).
	 */
	private static final int TYPE_MUSIC = 0;
	private static final int TYPE_PLAYLIST = 1;
	private static final int TYPE_CATEGORY = 2;
	public static final int TYPE_QUEUE = 3;

	private int type;
	private Music music;
	private MusicSet musicSet;

	public static ClearQueueDialog newInstance(Music music) {
		return create(TYPE_MUSIC, music, null);
	}

	public static ClearQueueDialog newInstance(int type) {
		return create(type, null, null);
	}

	public static ClearQueueDialog forPlaylist(MusicSet set) {
		return create(TYPE_PLAYLIST, null, set);
	}

	public static ClearQueueDialog forCategory(MusicSet set) {
		return create(TYPE_CATEGORY, null, set);
	}

	/**
	 * Unused slots are stored as null, so each type reads only the argument it filled.
	 */
	private static ClearQueueDialog create(int type, Music music, MusicSet set) {
		ClearQueueDialog dialog = new ClearQueueDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected boolean isDialogCancelable() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fields are filled from the arguments here, so onClick relies on onCreateView having
		// run.
		type = getArguments().getInt("type");
		music = (Music) getArguments().getSerializable("music");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_clear_queue, container, false);
		String message;
		// Any type other than 0, 1 or 2 gets the queue message, just as onClick treats it as a
		// queue clear.
		if (type == TYPE_MUSIC) {
			message = getString(R.string.clear_queue_music, music.getTitle());
		} else if (type == TYPE_PLAYLIST) {
			message = getString(R.string.clear_queue_playlist, musicSet.getName());
		} else if (type == TYPE_CATEGORY) {
			message = getString(R.string.clear_queue_category, musicSet.getName());
		} else {
			message = getString(R.string.clear_queue_queue);
		}
		((TextView) view.findViewById(R.id.clear_queue_message)).setText(message);
		TextView okView = (TextView) view.findViewById(R.id.clear_queue_ok);
		// The OK text takes the theme colour from BaseDialogFragment so it matches the current
		// skin.
		okView.setTextColor(theme.color);
		okView.setOnClickListener(this);
		view.findViewById(R.id.clear_queue_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_queue_ok) {
			EqualizerPresetStore store = EqualizerPresetStore.getInstance();
			// A song is deleted from the store and also taken out of the play queue, so it does
			// not keep playing from the queue.
			if (type == TYPE_MUSIC) {
				store.deleteMusic(music);
				MusicPlayService.removeFromQueue(activity, music);
			} else if (type == TYPE_PLAYLIST) {
				store.deletePlaylist(musicSet.getId());
			} else if (type == TYPE_CATEGORY) {
				// The category's songs are fetched from the store at click time and deleted one by
				// one, each also leaving the queue.
				for (Music song : store.getMusicList(musicSet)) {
					store.deleteMusic(song);
					MusicPlayService.removeFromQueue(activity, song);
				}
			} else {
				// Clearing the queue is left to the play service through an action.
				MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CLEAR_QUEUE);
			}
			// Sent once after any OK, so open lists reload.
			MusicPlayService.notifyDataChanged(activity);
		}
		// Runs for cancel as well as OK.
		dismiss();
	}
}
