/*
 * Exercises the library screens of the activity supplied by ScreenBase, using its page, tap,
 * click, type and titles helpers. The home counts show a library of five songs in three albums,
 * three artists, two genres and two folders. The tests check list versus grid layouts by
 * orientation and check that view-as and sort choices are kept after navigating back. They also
 * cover one song order shared by all song lists, folder deletion, case-insensitive search over
 * titles and artists, and the overflow popup's screens and exit.
 */
package com.prisario.music.activity.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.HostServices;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import samsung.music.player.s8player.samsungplayer.R;

/** Home, the song lists, the category lists, folders, search and the overflow popup. */
public class LibraryScreensTest extends ScreenBase {

	/**
	 * Tests tell a list from a grid by the LayoutManager's class and span count.
	 */
	static RecyclerView.LayoutManager layout(View page) {
		return ((RecyclerView) page.findViewById(R.id.recyclerview)).getLayoutManager();
	}

	@Test
	public void homeShowsCategoryCountsAndPlaylistRowsInAList() throws Exception {
		View home = page();
		int[] ids = { R.id.main_local_count, R.id.main_album_count, R.id.main_artist_count, R.id.main_genre_count, R.id.main_folder_count };
		// Counts are shown in parentheses, in the same order as ids.
		String[] counts = { "(5)", "(3)", "(3)", "(2)", "(2)" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(counts[i], text(home, ids[i]));
		assertEquals(asList("Favourites"), titles(home));
		assertFalse(layout(home) instanceof GridLayoutManager);
		tap(home, "Favourites");
		// Tapping a playlist row replaces the page with one headed by that playlist.
		assertTrue(page() != home && row(page(), "Favourites") != null);
	}

	@Test
	@Config(qualifiers = "w1280dp-h1280dp-land")
	public void homeIsAGridInLandscape() {
		assertEquals(4, ((GridLayoutManager) layout(page())).getSpanCount());
		assertEquals(asList("Favourites"), titles(page()));
	}

	@Test
	public void allSongsListsByTitleAndPlaysATappedSong() throws Exception {
		tap(page(), "All songs");
		// The default song order is alphabetical by title.
		assertEquals(asList("Blue Hour", "City Lights", "Morning Road", "Paper Boats", "Slow Rain"), titles(page()));
		tap(page(), "Slow Rain");
		assertEquals("Slow Rain", current());
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// Only the playing song's row shows the state indicator.
		assertTrue(row(page(), "Slow Rain").findViewById(R.id.music_item_state).isShown());
		click(page(), R.id.music_more);
		// Play all starts from the first row, whichever song was playing before.
		tap(popup(), "Play all");
		assertEquals("Blue Hour", current());
	}

	@Test
	public void albumsViewAsGridSortBySongCountAndOpen() throws Exception {
		tap(page(), "Albums");
		click(page(), R.id.album_more);
		click(popup(), R.id.more_view_as);
		tap(popup(), "Grid");
		// View as Grid gives two columns in portrait, against four on landscape home.
		assertEquals(2, ((GridLayoutManager) layout(page())).getSpanCount());
		click(page(), R.id.album_more);
		click(popup(), R.id.more_sort_by);
		tap(popup(), "Number of songs");
		assertEquals(asList("Late Night", "Open Sky", "Harbour"), titles(page()));
		// After going back and reopening, the albums list keeps both the grid layout and the
		// song-count order.
		activity.onBackPressed();
		tap(page(), "Albums");
		assertTrue(layout(page()) instanceof GridLayoutManager);
		assertEquals(asList("Late Night", "Open Sky", "Harbour"), titles(page()));
		tap(page(), "Open Sky");
		assertEquals(asList("City Lights", "Morning Road"), titles(page()));
	}

	@Test
	public void artistOpensWithSongsAndAlbumsTabs() throws Exception {
		tap(page(), "Artists");
		assertEquals(asList("Mira Stone", "The Lanterns", "Tom Avery"), titles(page()));
		tap(page(), "The Lanterns");
		assertTrue(row(page(), "Songs") != null && row(page(), "Albums") != null);
		// The title list holds the artist's three songs followed by the names of its two albums.
		assertEquals(asList("City Lights", "Morning Road", "Paper Boats", "Harbour", "Open Sky"), titles(page()));
	}

	/** Song lists share one order (the all-songs one); a category list keeps its own. */
	@Test
	public void songListsFollowOneOrderAndCategoryListsTheirOwn() throws Exception {
		tap(page(), "All songs");
		click(page(), R.id.music_more);
		tap(popup(), "Album");
		assertEquals(asList("Paper Boats", "Blue Hour", "Slow Rain", "City Lights", "Morning Road"), titles(page()));
		activity.onBackPressed();
		tap(page(), "Artists");
		click(page(), R.id.album_more);
		click(popup(), R.id.more_sort_by);
		tap(popup(), "Number of songs");
		// The artist sorted by song count leads the list, while the song rows inside it keep the
		// album order chosen for All songs.
		assertEquals("The Lanterns", titles(page()).get(0));
		tap(page(), "The Lanterns");
		assertEquals(asList("Paper Boats", "City Lights", "Morning Road"), titles(page()).subList(0, 3));
	}

	@Test
	public void foldersAndGenresOpenTheirSongs() throws Exception {
		tap(page(), "Folders");
		assertEquals(asList("Jazz", "Rock"), titles(page()));
		menu("Rock");
		// The first Delete is the menu entry and the second confirms it; the folder row then
		// disappears.
		tap(dialog(), "Delete");
		tap(dialog(), "Delete");
		assertEquals(asList("Jazz"), titles(page()));
		tap(page(), "Jazz");
		assertEquals(asList("Blue Hour", "Slow Rain"), titles(page()));
		activity.onBackPressed();
		// Two backs return from the folder's songs through the folder list to home.
		activity.onBackPressed();
		tap(page(), "Genres");
		tap(page(), "Jazz");
		assertEquals(asList("Blue Hour", "Slow Rain"), titles(page()));
	}

	@Test
	public void searchFiltersByTitleOrArtistAndPlaysAResult() throws Exception {
		click(page(), R.id.main_search);
		// Lowercase "lanterns" matches by artist and uppercase "RAIN" matches by title, so
		// matching ignores case; settle lets the filter run.
		type(page(), R.id.main_search_edittext, "lanterns");
		settle();
		assertEquals(asList("City Lights", "Morning Road", "Paper Boats"), titles(page()));
		type(page(), R.id.main_search_edittext, "RAIN");
		settle();
		assertEquals(asList("Slow Rain"), titles(page()));
		tap(page(), "Slow Rain");
		assertEquals("Slow Rain", current());
		menu("Slow Rain");
		tap(dialog(), "Delete");
		tap(dialog(), "Delete");
		// Deleting the only result empties the list, and cancelling search shows four titles, one
		// fewer than the library held.
		assertEquals(asList(), titles(page()));
		click(page(), R.id.main_search_cancel);
		assertEquals(4, titles(page()).size());
	}

	@Test
	public void overflowOpensEqualizerAndSettingsAndExits() throws Exception {
		// Playback is started first so that Exit has a playing player and service to stop.
		click(page(), R.id.main_local_play);
		tap(page(), "Folders");
		click(page(), R.id.folder_more);
		// The folder overflow has no View as entry, unlike the album one.
		assertNull(row(popup(), "View as"));
		tap(popup(), "Equalizer");
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(page(), R.id.folder_more);
		tap(popup(), "Settings");
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(page(), R.id.folder_more);
		tap(popup(), "Exit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		// After exit the player is paused and HostServices no longer holds a MusicPlayService.
		assertNull(HostServices.get(MusicPlayService.class));
	}
}
