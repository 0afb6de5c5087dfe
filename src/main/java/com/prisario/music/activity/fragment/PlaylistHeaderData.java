/*
 * A plain holder that carries PlaylistFragment's background load results to the UI thread.
 */
package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What PlaylistFragment loads off the UI thread: the three banner counts and the user playlists.
 */
final class PlaylistHeaderData {
	int recentAddCount;
	int recentPlayCount;
	int favouriteCount;
	List musicSets;
}
