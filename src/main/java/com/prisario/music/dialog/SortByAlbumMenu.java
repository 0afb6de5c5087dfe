/*
 * Only fixes menuType at -4, so the choice is stored and applied for artists.
 */
package com.prisario.music.dialog;

import android.app.Activity;

/**
 * Sort sub-popup for the artist list: by name or by number of songs.
 */
public final class SortByAlbumMenu extends SortBySongMenu {

	public SortByAlbumMenu(Activity activity) {
		super(activity, -4);
	}
}
