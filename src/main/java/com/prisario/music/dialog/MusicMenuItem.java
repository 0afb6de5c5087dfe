package com.prisario.music.dialog;

/**
 * One cell of the song menu grid: its text and its icon resource.
 */
final class MusicMenuItem {
	final int textId;
	final int iconId;

	MusicMenuItem(int textId, int iconId) {
		this.textId = textId;
		this.iconId = iconId;
	}
}
