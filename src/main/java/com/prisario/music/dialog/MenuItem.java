/*
 * An immutable pair of resource ids for one grid cell.
 */
package com.prisario.music.dialog;

/**
 * One cell of the set menu grid: its text and its icon resource.
 */
final class MenuItem {
	final int textRes;
	final int iconRes;

	MenuItem(int textRes, int iconRes) {
		this.textRes = textRes;
		this.iconRes = iconRes;
	}
}
