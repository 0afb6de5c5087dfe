/*
 * Callback that ColorSeekBar calls after a drag changes its value, passing the bar itself.
 */
package com.prisario.music.model.skin;

/**
 * Told while the user drags a colour bar.
 */
public interface SkinColorListener {
	void onColorChanged(ColorSeekBar bar);
}
