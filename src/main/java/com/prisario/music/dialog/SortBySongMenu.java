/*
 * Shows two sort choices in the ViewAsPopupMenu layout, read and stored as SettingManager's sort
 * type for menuType. EqualizerPresetStore.querySets reads that value: 1 orders sets by song count
 * first, anything else by name only.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.activity.fragment.MusicSetDetailFragment;
import com.prisario.music.util.SettingManager;
import com.prisario.music.widget.SkinNotifier;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Sort sub-popup for the album list: by name or by number of songs. The choice is stored per set
 * id, and the open list reloads in the new order.
 */
public class SortBySongMenu extends ViewAsPopupMenu {

	public SortBySongMenu(Activity activity) {
		this(activity, -5);
	}

	/**
	 * Package-private so only subclasses here, such as SortByAlbumMenu, can pick another set type.
	 */
	SortBySongMenu(Activity activity, int menuType) {
		super(activity, menuType);
	}

	@Override
	protected int getTitleRes() {
		return R.string.sort_title;
	}

	@Override
	protected int[] getChoices() {
		return new int[]{R.string.sort_name, R.string.sort_song_count};
	}

	@Override
	protected int getChecked() {
		return SettingManager.getInstance().getSortType(menuType);
	}

	@Override
	protected void onChoice(int index) {
		SettingManager.getInstance().setSortType(menuType, index);
		// Open lists of this type reload, because the new order only applies when the query runs
		// again.
		for (MusicSetDetailFragment list : findOpenLists()) {
			SkinNotifier.loadData(list);
		}
	}
}
