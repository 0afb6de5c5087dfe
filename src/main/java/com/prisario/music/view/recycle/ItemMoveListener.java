/*
 * ItemTouchCallback calls this once per step between neighbouring rows during a drag.
 */
package com.prisario.music.view.recycle;

/**
 * Told when a dragged row moves from one adapter position to another.
 */
public interface ItemMoveListener {
	void onItemMove(int from, int to);
}
