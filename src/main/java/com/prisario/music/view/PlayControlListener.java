/*
 * Receives SeekBar progress, already clamped between zero and the bar's maximum.
 */
package com.prisario.music.view;

/**
 * Told by the player's SeekBar when its progress changes; fromUser is true only for the user's drag.
 */
public interface PlayControlListener {
	void onSeekChanged(int progress, boolean fromUser);
}
