package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Told by the play service, on the main thread, of what the player does.
 */
public interface MusicStateListener {
	void onMusicChanged(Music music);

	void onProgressChanged(int progress);

	void onShuffleChanged(boolean shuffle);

	/** The queue or the library changed: reload what is shown. */
	void refreshData();

	void onPlayStateChanged(boolean playing);

	void onPlayerStopped();

	void updatePlayMode();

	void onPlayerPrepared();
}
