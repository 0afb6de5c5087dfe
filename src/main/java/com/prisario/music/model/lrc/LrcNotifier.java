/*
 * Follows the current song and its lyrics. On a song change it clears the state, sends -1 at once
 * and reads the new lyrics on a background executor. Progress updates map the position to a line
 * and notify the listener only when the line changes. The other player callbacks do nothing.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.widget.SkinNotifier;

/**
 * Follows the player for the desktop lyrics: loads the current song's lyrics and tells the
 * listener whenever the line sung changes.
 */
public class LrcNotifier implements MusicStateListener {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final DeskLrcListener listener;
	private Music music;
	private LrcListener lyrics;
	private int index = -1;

	public LrcNotifier(Context context, DeskLrcListener listener) {
		this.context = context;
		this.listener = listener;
		// Loads at construction, so the song already playing is covered before any callback
		// arrives.
		load(MyApplication.instance.getPlayQueue().getCurrentMusic());
	}

	public LrcListener getLyrics() {
		return lyrics;
	}

	public WindowManager getWindowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	private void load(final Music song) {
		music = song;
		lyrics = null;
		index = -1;
		if (song == null) {
			return;
		}
		SkinNotifier.execute(new Runnable() {
			@Override
			public void run() {
				final LrcListener lrc = LrcLoader.read(song);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The identity check drops the result for a song the player has already
						// left.
						if (song == music) {
							lyrics = lrc;
							// -2 matches no real index, so the call below always notifies, even
							// when the line is -1.
							index = -2;
							onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());
						}
					}
				});
			}
		});
	}

	@Override
	public void onMusicChanged(Music music) {
		load(music);
		listener.updateLine(-1);
	}

	@Override
	public void onProgressChanged(int progress) {
		// With lines at 1000 and 5000 ms, positions 3000 and then 4000 both give 0, so only the
		// first of them notifies.
		int newIndex = lyrics == null ? -1 : lyrics.indexAt(progress);
		if (newIndex != index) {
			index = newIndex;
			listener.updateLine(index);
		}
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
	}

	@Override
	public void onPlayerStopped() {
	}

	@Override
	public void updatePlayMode() {
	}

	@Override
	public void onPlayerPrepared() {
	}
}
