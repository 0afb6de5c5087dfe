/*
 * Lists the play modes, each with the icon and name resource it shows, in the order the mode
 * button steps through them.
 */
package com.prisario.music.model.queue;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * How the queue goes on at the end of a song: in order (stops after the last), repeat all, repeat
 * one, shuffle, or favourites only. The mode button cycles through them in this order.
 */
public enum PlayMode {
	ORDER(R.drawable.ic_play_mode_order, R.string.play_mode_order),
	REPEAT_ALL(R.drawable.ic_play_mode_repeat_all, R.string.play_mode_repeat_all),
	REPEAT_ONE(R.drawable.ic_play_mode_repeat_one, R.string.play_mode_repeat_one),
	SHUFFLE(R.drawable.ic_play_mode_shuffle, R.string.play_mode_shuffle),
	FAVOURITE(R.drawable.ic_play_mode_favourite, R.string.play_mode_favourite);

	private final int iconRes;
	private final int nameRes;

	PlayMode(int iconRes, int nameRes) {
		this.iconRes = iconRes;
		this.nameRes = nameRes;
	}

	/** The mode with the given id; an unknown id gives ORDER. */
	public static PlayMode valueOf(int mode) {
		// Ids are ordinals. 0 gives ORDER through the fallback anyway, and a negative or too large
		// id also gives ORDER.
		return mode > 0 && mode < values().length ? values()[mode] : ORDER;
	}

	public int getMode() {
		// The id stored in settings is the ordinal, so reordering the constants changes what
		// stored ids mean.
		return ordinal();
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public boolean isFavouriteOnly() {
		return this == FAVOURITE;
	}

	public PlayMode next() {
		// Wraps round: FAVOURITE has ordinal 4, and (4 + 1) % 5 is 0, so its next mode is ORDER.
		return valueOf((ordinal() + 1) % values().length);
	}
}
