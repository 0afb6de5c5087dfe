/*
 * DeskLrcView reaches the service by casting its context to this interface, and LrcNotifier
 * reports each line change through updateLine.
 */
package com.prisario.music.model.lrc;

/**
 * The desktop lyrics service, as the lyrics and their overlay see it.
 */
public interface DeskLrcListener {
	/** The user turned the desktop lyrics off from the overlay. */
	void disableDeskLrc();

	/** The line now sung changed (its index in the current lyrics, -1 for none). */
	void updateLine(int index);

	void closeDeskLrc();
}
