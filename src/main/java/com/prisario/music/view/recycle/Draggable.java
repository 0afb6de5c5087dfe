/*
 * Implemented by row holders; ItemTouchCallback calls these when a drag starts and when it ends.
 */
package com.prisario.music.view.recycle;

/**
 * A row that shows when it is held for dragging and when it is let go.
 */
public interface Draggable {
	void onItemSelected();

	void onItemClear();
}
