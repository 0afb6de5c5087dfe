/*
 * Drives the long-press menus of songs and of sets (artists, albums, playlists) through ScreenBase
 * helpers and checks results against the store, the play queue and the player. menu opens a row's
 * menu and dialog returns the topmost dialog, so a second tap on the same text acts on whatever
 * that first tap opened. The tests cover queueing, playlists with duplicate refusal, details, tag
 * editing that reaches the playing song, ringtones gated by the write-settings app op, sharing one
 * or many files, and removing from a list versus deleting from the library.
 */
package com.prisario.music.activity.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/** The song menu, the set menu and the dialogs they open. */
public class MenusTest extends ScreenBase {

	@Test
	public void songMenuAddsToTheQueueAndToPlaylists() throws Exception {
		tap(page(), "All songs");
		menu("Paper Boats");
		// A song in All songs offers these six entries in this order; inside a playlist, Remove
		// from list appears instead.
		assertEquals(asList("Add to queue", "Add to playlist", "Set as ringtone", "Info", "Share", "Delete"), texts(dialog(), R.id.item_text));
		tap(dialog(), "Add to queue");
		assertEquals("Paper Boats", current());
		// Adding to an idle queue makes the song current without starting playback.
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		menu("Blue Hour");
		tap(dialog(), "Add to playlist");
		tap(dialog(), "Favourites");
		assertEquals("Added to the playlist", ShadowToast.getTextOfLatestToast());
		menu("Blue Hour");
		tap(dialog(), "Add to playlist");
		tap(dialog(), "Favourites");
		assertEquals("Not added: already in the playlist", ShadowToast.getTextOfLatestToast());
		// Playlist id 1 is Favourites (see MusicSet(1) below); the refused duplicate leaves its
		// count at 1.
		assertEquals(1, store.getMusicCount(1));
		menu("Blue Hour");
		tap(dialog(), "Add to playlist");
		tap(dialog(), "New playlist");
		type(dialog(), R.id.new_playlist_edittext, "Night");
		click(dialog(), R.id.dialog_button_ok);
		// The new playlist is expected first in the list returned by getPlaylists(false).
		MusicSet night = store.getPlaylists(false).get(0);
		assertEquals("Night", night.getName());
		assertEquals("Blue Hour", store.getMusicList(night).get(0).getTitle());
	}

	@Test
	public void songMenuShowsDetailsEditsInfoSetsRingtoneAndShares() throws Exception {
		tap(page(), "All songs");
		menu("Blue Hour");
		click(dialog(), R.id.music_menu_detail);
		// Detail rows are labelled ("Artist: ", "Duration: ") and durations are written as m:ss.
		assertTrue(row(dialog(), "Artist: Mira Stone") != null && row(dialog(), "Duration: 4:02") != null);
		click(dialog(), R.id.dialog_button_ok);
		menu("Blue Hour");
		tap(dialog(), "Info");
		type(dialog(), R.id.info_artist, "Mira S.");
		click(dialog(), R.id.dialog_button_ok);
		assertTrue(row(page(), "Mira S.") != null);
		AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
		// While the write-settings op is denied, Set as ringtone opens the system permission
		// screen and leaves the default ringtone unset.
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		menu("Blue Hour");
		tap(dialog(), "Set as ringtone");
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
		menu("Blue Hour");
		tap(dialog(), "Set as ringtone");
		assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
		int id = store.getAllMusic().get(0).getId();
		// Once allowed, the default ringtone URI ends with the song's id; the test takes the
		// store's first song to be the menu's song.
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString().endsWith("/" + id));
		menu("Blue Hour");
		tap(dialog(), "Share");
		// The shared stream URI resolves through StringUtil.getPath to the song's file.
		assertTrue(StringUtil.getPath(activity, shared(activity).getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("blue_hour.mp3"));
	}

	@Test
	public void infoEditsReachThePlayingSong() throws Exception {
		tap(page(), "All songs");
		tap(page(), "Blue Hour");
		menu("Blue Hour");
		tap(dialog(), "Info");
		type(dialog(), R.id.info_title, "Blue Hours");
		click(dialog(), R.id.dialog_button_ok);
		// Editing the playing song's title also updates the home bar's title.
		assertEquals("Blue Hours", text(activity.getWindow().getDecorView(), R.id.main_music_title));
	}

	@Test
	public void songMenuRemovesFromAListOrDeletesFromTheLibrary() throws Exception {
		// Mix holds all five songs, so removing one leaves four; Recently played holds only the
		// song started by local play, so removing it empties the list.
		MusicSet mix = store.createPlaylist("Mix");
		store.addListToPlaylist(store.getAllMusic(), mix.getId());
		click(page(), R.id.main_local_play);
		tap(page(), "Playlists");
		tap(page(), "Recently played");
		menu("Blue Hour");
		tap(dialog(), "Remove from list");
		assertEquals(asList(), titles(page()));
		activity.onBackPressed();
		tap(page(), "Mix");
		menu("Blue Hour");
		tap(dialog(), "Remove from list");
		assertEquals(4, titles(page()).size());
		activity.onBackPressed();
		activity.onBackPressed();
		tap(page(), "All songs");
		menu("Slow Rain");
		tap(dialog(), "Delete");
		tap(dialog(), "Delete");
		assertEquals(asList("Blue Hour", "City Lights", "Morning Road", "Paper Boats"), titles(page()));
		// Delete removes the song from the library itself, not just from the view.
		assertEquals(4, store.getMusicSetCount(-1));
	}

	@Test
	public void setMenuPlaysQueuesAndAddsToAPlaylist() throws Exception {
		tap(page(), "Artists");
		menu("The Lanterns");
		// Set menus start with Play instead of the song-only Set as ringtone.
		assertEquals(asList("Play", "Add to queue", "Add to playlist", "Info", "Share", "Delete"), texts(dialog(), R.id.item_text));
		tap(dialog(), "Play");
		// Play on an artist starts with the first song in that artist's list.
		assertEquals("City Lights", current());
		menu("Mira Stone");
		tap(dialog(), "Add to queue");
		// The queue grows from the first artist's three songs to four, because the second artist
		// has one song.
		assertEquals(4, MyApplication.instance.getPlayQueue().getMusicList().size());
		menu("Tom Avery");
		tap(dialog(), "Add to playlist");
		tap(dialog(), "Favourites");
		// The third artist's song is added to playlist 1, Favourites.
		assertEquals("Slow Rain", store.getMusicList(new MusicSet(1)).get(0).getTitle());
	}

	@Test
	public void setMenuEditsInfoSharesAndDeletes() throws Exception {
		tap(page(), "Albums");
		menu("Late Night");
		tap(dialog(), "Info");
		type(dialog(), R.id.info_album, "Dusk");
		click(dialog(), R.id.dialog_button_ok);
		// The renamed album is listed under its new name, and the list is alphabetical.
		assertEquals(asList("Dusk", "Harbour", "Open Sky"), titles(page()));
		menu("Open Sky");
		tap(dialog(), "Share");
		// A set share sends an array of stream URIs, in the album's song order.
		List<Uri> songs = shared(activity).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(asList("city_lights.mp3", "morning_road.mp3"), asList(new File(StringUtil.getPath(activity, songs.get(0))).getName(),
				new File(StringUtil.getPath(activity, songs.get(1))).getName()));
		menu("Harbour");
		tap(dialog(), "Delete");
		tap(dialog(), "Delete");
		assertEquals(asList("Dusk", "Open Sky"), titles(page()));
		// Deleting an album also deletes its songs from the store.
		assertFalse(store.getAllMusic().toString().contains("Paper Boats"));
	}
}
