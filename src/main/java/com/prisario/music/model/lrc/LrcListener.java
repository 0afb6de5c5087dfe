/*
 * times and lines are parallel lists filled by LrcLoader: the i-th time belongs to the i-th line,
 * and the times are ascending.
 */
package com.prisario.music.model.lrc;

import java.util.ArrayList;
import java.util.List;

/**
 * The lyrics of one song as read from its .lrc file: its timed lines in time order. This is what
 * LrcView.setLrc takes and what the desktop lyrics show.
 */
public class LrcListener {
	final List<Long> times = new ArrayList<>();
	final List<String> lines = new ArrayList<>();

	public int size() {
		return lines.size();
	}

	public String getLine(int index) {
		return lines.get(index);
	}

	/** The index of the line sung at the given time in ms, or -1 before the first line. */
	public int indexAt(long time) {
		int index = -1;
		// Walks from the start to the last time that is not after the given one. With times 1000,
		// 5000 and 9000, time 5000 gives 1, 500 gives -1 and 20000 gives 2.
		while (index + 1 < times.size() && times.get(index + 1) <= time) {
			index++;
		}
		return index;
	}
}
