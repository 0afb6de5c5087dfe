/*
 * Drives the playlists screen, its dialogs and the song picker the way a user would, using the
 * ScreenBase helpers. Each action finds a view by its shown text or id, taps it, and settles, and
 * each check reads row titles, banner texts, toasts or the EqualizerPresetStore. Some tests set up
 * state straight in the store and then check the screens. Others act on the screens and then check
 * the store. page() is read again after every step because navigating replaces the fragment in the
 * page container.
 */
package com.prisario.music.activity.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import samsung.music.player.s8player.samsungplayer.R;

/** The playlists screen, its dialogs and the song picker. */
public class PlaylistScreensTest extends ScreenBase {

	@Test
	public void bannersCountRecentlyPlayedAddedAndFavourites() throws Exception {
		// Starting playback from home is what gives Recently played its single song, Blue Hour,
		// checked below.
		click(page(), R.id.main_local_play);
		// Marks the song at index 4 as the only favourite; the Favourites list below shows it as
		// Slow Rain.
		store.setFavourite(store.getAllMusic().get(4).getId(), true);
		tap(page(), "Playlists");
		// The banner's exact text for a count of one is "1 songs", with no singular form.
		assertEquals("1 songs", text(page(), R.id.list_recent_play_artist));
		// Recently added counts all five imported songs.
		assertEquals("5 songs", text(page(), R.id.list_recent_add_artist));
		assertEquals("1 songs", text(page(), R.id.list_favourite_artist));
		tap(page(), "Recently played");
		assertEquals(asList("Blue Hour"), titles(page()));
		// Back returns from the Recently played list to the playlists screen, so its Favourites
		// banner can be tapped.
		activity.onBackPressed();
		tap(page(), "Favourites");
		assertEquals(asList("Slow Rain"), titles(page()));
	}

	@Test
	public void sharingAnEmptyListSaysSo() throws Exception {
		tap(page(), "Playlists");
		// Nothing was marked favourite in this test, so Share on the Favourites banner gives a
		// toast instead of starting a chooser.
		click(page(), R.id.list_favourite_menu);
		tap(dialog(), "Share");
		assertEquals("The list is empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createRejectsAnEmptyOrTakenName() throws Exception {
		tap(page(), "Playlists");
		click(page(), R.id.main_playlist_add);
		type(dialog(), R.id.new_playlist_edittext, "Road trip");
		click(dialog(), R.id.dialog_button_ok);
		// The new playlist is the only user playlist, so the playlists screen lists just it.
		assertEquals(asList("Road trip"), titles(page()));
		click(page(), R.id.main_playlist_add);
		// The name padded with spaces is refused as taken, so names are compared after trimming.
		type(dialog(), R.id.new_playlist_edittext, " Road trip ");
		click(dialog(), R.id.dialog_button_ok);
		assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
		// A refused name leaves the dialog open, so the same dialog takes the next attempt.
		type(dialog(), R.id.new_playlist_edittext, " ");
		click(dialog(), R.id.dialog_button_ok);
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		click(dialog(), R.id.dialog_button_cancel);
		// Neither refused attempt nor the cancel added a playlist, so the store still holds only
		// Road trip.
		assertEquals(1, store.getPlaylists(false).size());
		activity.onBackPressed();
		// Lets home reload its list after coming back.
		settle();
		// Home lists Favourites first, then the user playlists.
		assertEquals(asList("Favourites", "Road trip"), titles(page()));
	}

	@Test
	public void renameAndDeleteFromTheRowMenu() throws Exception {
		// Created in the store before the screen opens, so the screen's first load includes it.
		store.createPlaylist("Road trip");
		tap(page(), "Playlists");
		menu("Road trip");
		tap(dialog(), "Rename");
		type(dialog(), R.id.new_playlist_edittext, "Long road");
		click(dialog(), R.id.dialog_button_ok);
		assertEquals(asList("Long road"), titles(page()));
		menu("Long road");
		tap(dialog(), "Delete playlist");
		// The first tap opens a confirmation, and the second confirms the delete.
		tap(dialog(), "Delete");
		assertEquals(asList(), titles(page()));
		assertTrue(store.getPlaylists(false).isEmpty());
	}

	/**
	 * Sends one touch event at x 50 to the view, then advances the main looper's clock by 600 ms.
	 * This gives the long press and drag handling time to run between events.
	 */
	static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void dragReordersPlaylists() throws Exception {
		for (String name : new String[] { "A", "B", "C" })
			store.createPlaylist(name);
		// Tells the app the store changed, so the playlists made above reach the screens.
		MusicPlayService.notifyDataChanged(activity);
		tap(page(), "Playlists");
		View list = page().findViewById(R.id.recyclerview);
		View row = row(page(), "A");
		// Vertical centre of row A, in the list's coordinates because the row is the list's child.
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, y);
		// Ten steps of 0.15 row height carry the finger 1.5 rows down. With rows of height 100 and
		// A's centre at 50, it ends at 200, the lower edge of B, so only A and B trade places.
		for (int i = 1; i <= 10; i++)
			touch(list, MotionEvent.ACTION_MOVE, y + i * row.getHeight() * 0.15f);
		// The finger lifts where the last move ended.
		touch(list, MotionEvent.ACTION_UP, y + row.getHeight() * 1.5f);
		settle();
		assertEquals(asList("B", "A", "C"), titles(page()));
		activity.onBackPressed();
		settle();
		// The new order reached the store, so home shows it after Favourites.
		assertEquals(asList("Favourites", "B", "A", "C"), titles(page()));
		tap(page(), "Playlists");
		// Reopening the screen loads the order again and keeps it.
		assertEquals(asList("B", "A", "C"), titles(page()));
	}

	@Test
	public void magnifierOpensTheSearch() throws Exception {
		tap(page(), "Playlists");
		// The search bar on this screen opens the search page, so the text is typed into that
		// page's field.
		click(page(), R.id.search_bar);
		type(page(), R.id.main_search_edittext, "rain");
		settle();
		// Lowercase "rain" finds "Slow Rain", so the match ignores case.
		assertEquals(asList("Slow Rain"), titles(page()));
	}

	@Test
	public void pickerTicksSelectsAllAndAddsTheSongs() throws Exception {
		MusicSet mix = store.createPlaylist("Mix");
		// Mix starts with the song at index 0, which the picker shows as Blue Hour.
		store.addMusicToPlaylist(store.getAllMusic().get(0).getId(), mix.getId());
		tap(page(), "Playlists");
		tap(page(), "Mix");
		click(page(), R.id.music_more);
		// Add songs sits in a popup window, not in the page, so popup() is searched for it.
		tap(popup(), "Add songs");
		View picker = page();
		// A song already in the playlist has its row control disabled.
		assertFalse(row(picker, "Blue Hour").findViewById(R.id.music_item_menu).isEnabled());
		tap(picker, "Blue Hour");
		tap(picker, "City Lights");
		// Tapping Blue Hour, already in Mix, picks nothing, so only City Lights counts.
		assertEquals("1 selected", text(picker, R.id.main_info_tip));
		click(picker, R.id.main_info_selectall);
		// Select all picks only the four songs not yet in Mix.
		assertEquals("4 selected", text(picker, R.id.main_info_tip));
		click(picker, R.id.action_container);
		// Adding finishes in the background, so this settles up to 100 times until the picker has
		// closed.
		for (int i = 0; i < 100 && page() == picker; i++)
			settle();
		// One song was already in Mix and four were added, making 5 both on screen and in the
		// store.
		assertEquals(5, titles(page()).size());
		assertEquals(5, store.getMusicCount(mix.getId()));
	}
}
