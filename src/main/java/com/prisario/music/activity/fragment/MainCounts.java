/*
 * A plain holder that carries MainFragment's background load results to the UI thread.
 */
package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What MainFragment loads off the UI thread: the banner counts and the playlists.
 */
final class MainCounts {
	int localCount;
	int artistCount;
	int albumCount;
	int folderCount;
	int genreCount;
	List playlists;
}
