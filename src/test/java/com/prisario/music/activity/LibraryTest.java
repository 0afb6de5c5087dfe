/*
 * Runs the library end to end on SDK 35 with a very tall screen, so every row is laid out and
 * findViewHolderForAdapterPosition finds it. texts turns a whole page into one string by joining
 * each visible TextView's text with "|". stored turns the saved playlists into one string, so a
 * single assertEquals checks a whole screen or the whole store. settle drains services, the
 * SkinNotifier executor and the main looper between steps, and the small helpers open rows, row
 * menus and dialogs or go back.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.SkinNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import samsung.music.player.s8player.samsungplayer.R;

/** The library: the scan screen filling the home and category screens, and playlists edited in their dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "h2000dp")
public class LibraryTest {
	/**
	 * The Rock genre page and the Rock folder page read the same: the title, then each song's
	 * title and artist.
	 */
	static final String ROCK = "Rock|City Lights|The Lanterns|Morning Road|The Lanterns|Paper Boats|The Lanterns|";
	MainActivity home;

	@Test
	public void scanFillsHomeCategoriesAndRecentLists() throws Exception {
		HostSongs.install("songs.txt");
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.openMenu();
		home.findViewById(R.id.menu_scan).performClick();
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		scan.findViewById(R.id.scan_start).performClick();
		settle();
		assertEquals("Found 5 songs", ((TextView) scan.findViewById(R.id.scan_count)).getText().toString());
		assertTrue(texts(page()).contains("All songs|(5)|Albums|(3)|Artists|(3)|Genres|(2)|Folders|(2)|"));

		String dir = new File(Environment.getExternalStorageDirectory(), "Music").getPath();
		int[] banners = { R.id.main_album_banner, R.id.main_artist_banner, R.id.main_genre_banner, R.id.main_folder_banner };
		String[] sets = { "Albums|Harbour|1 songs|Late Night|2 songs|Open Sky|2 songs|",
				"Artists|Mira Stone|1 songs|The Lanterns|3 songs|Tom Avery|1 songs|", "Genres|Jazz|2 songs|Rock|3 songs|",
				"Folders|Jazz|2 songs|" + dir + "|Rock|3 songs|" + dir + "|" };
		String[] songs = { "Open Sky|City Lights|The Lanterns|Morning Road|The Lanterns|",
				"Tom Avery|Songs|Albums|Slow Rain|Tom Avery|Late Night|1 songs|", ROCK, ROCK };
		// For each category the test opens the page, checks its sets, then opens one set (row 2
		// for albums and artists, row 1 for genres and folders) and checks its songs. It goes back
		// twice for the first three categories; the Rock folder page stays open so one of its rows
		// can be played.
		for (int i = 0; i < 4; i++) {
			home.findViewById(banners[i]).performClick();
			settle();
			assertEquals(sets[i], texts(page()));
			row(i < 2 ? 2 : 1).performClick();
			settle();
			assertEquals(songs[i], texts(page()));
			if (i < 3) {
				back(2);
			}
		}
		// Row 1 of the Rock folder is Morning Road; playing it is what puts it under Recently
		// played.
		row(1).performClick();
		back(2);
		home.findViewById(R.id.main_list_banner).performClick();
		settle();
		// Only the start is compared, because user playlists would follow the two fixed rows.
		assertTrue(texts(page()).startsWith("Playlists|Recently played|1 songs|Recently added|5 songs|"));
		page().findViewById(R.id.list_recent_play_banner).performClick();
		settle();
		assertEquals("Recently played|Morning Road|The Lanterns|", texts(page()));
		back(1);
		page().findViewById(R.id.list_recent_add_banner).performClick();
		settle();
		assertEquals("Recently added|Morning Road|The Lanterns|City Lights|The Lanterns|Paper Boats|The Lanterns|"
				+ "Blue Hour|Mira Stone|Slow Rain|Tom Avery|", texts(page()));
	}

	@Test
	public void playlistCreatedFilledRenamedReorderedAndDeletedIsStored() throws Exception {
		start();
		name(home.findViewById(R.id.main_playlist_add), "Road");
		name(home.findViewById(R.id.main_playlist_add), "Night");
		home.findViewById(R.id.main_genre_banner).performClick();
		settle();
		// Row 1 of the genre page is Rock; its menu item opens the playlist dialog, and position 2
		// there is Road, as stored then shows Rock's three songs in Road.
		menu(1, R.string.TextAppearance_AppCompat_Inverse);
		((ListView) dialog().findViewById(R.id.playlist_list)).performItemClick(null, 2, 2);
		back(1);
		assertEquals("Road3:City Lights,Morning Road,Paper Boats,Night0:", stored());

		// Back on home, row 3 is Night; this menu item opens the name dialog directly, so name
		// gets no button and renames Night to Dawn.
		menu(3, R.string.TextAppearance_AppCompat_Notification_Title);
		name(null, "Dawn");
		// Moving row 3 onto row 2 puts Dawn before Road in stored order.
		drag(3, 2);
		assertEquals("Dawn0:Road3:City Lights,Morning Road,Paper Boats,", stored());
		row(3).performClick();
		settle();
		// Inside Road, moving City Lights from 0 to 2 shifts the other two songs up.
		drag(0, 2);
		assertEquals("Dawn0:Road3:Morning Road,Paper Boats,City Lights,", stored());
		back(1);
		// This menu item deletes Road once confirmed, leaving only Dawn.
		menu(3, R.string.TextAppearance_AppCompat_Notification_Title_Media);
		dialog().findViewById(R.id.clear_queue_ok).performClick();
		settle();
		assertEquals("Dawn0:", stored());
	}

	@Test
	public void rescanKeepsWhatIsStillOnThePhoneAndNamesMustBeNewAndNotEmpty() throws Exception {
		start();
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		// A set built by hand, id -8 and name Jazz, whose songs are added to Mix.
		MusicSet jazz = new MusicSet(-8, "Jazz");
		MusicSet mix = store.createPlaylist("Mix");
		store.addSetToPlaylist(jazz, mix);
		store.setFavourite(store.getAllMusic().get(0).getId(), true);
		store.updateRecord(store.getAllMusic().get(1).getId(), 1, 1);
		// the phone loses Slow Rain (same media-store ids for the others), then the user scans again
		List<String> lines = Files.readAllLines(Paths.get("src/test/resources/songs.txt"));
		// Only Slow Rain's line is dropped, so the other songs keep their ids and the reimport has
		// to match them to the stored ones.
		lines.removeIf(l -> l.startsWith("Slow"));
		File file = File.createTempFile("songs", ".txt");
		Files.write(file.toPath(), lines);
		HostSongs.install(file.getPath());
		ScanMusicActivity.importMusic(home);
		// Slow Rain is gone and Blue Hour is already in Mix, so adding Jazz again adds nothing and
		// returns false.
		assertFalse(store.addSetToPlaylist(jazz, mix));
		assertEquals("Mix1:Blue Hour,", stored());
		// The four remaining songs are counted, and the favourite and play record made before the
		// rescan are still counted once each.
		assertEquals(4, store.getMusicSetCount(-1));
		assertEquals(1, store.getMusicCount(1));
		assertEquals(1, store.getMusicCount(-2));

		String toasts = "";
		// A lone space counts as empty, and Mix already exists; neither closes the dialog, so it
		// is cancelled by hand.
		for (String name : new String[] { " ", "Mix" }) {
			name(home.findViewById(R.id.main_playlist_add), name);
			toasts += ShadowToast.getTextOfLatestToast();
			dialog().findViewById(R.id.dialog_button_cancel).performClick();
		}
		assertEquals("Please enter a nameThis name already exists", toasts);
		assertEquals("Mix1:Blue Hour,", stored());
	}

	void start() throws Exception {
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(home = Robolectric.buildActivity(MainActivity.class).setup().get());
		settle();
	}

	/**
	 * With button null the name dialog has to be open already. Settling before typing lets the
	 * dialog appear, and settling after lets the result be stored.
	 */
	void name(View button, String name) throws Exception {
		if (button != null)
			button.performClick();
		settle();
		View d = dialog();
		((EditText) d.findViewById(R.id.new_playlist_edittext)).setText(name);
		d.findViewById(R.id.dialog_button_ok).performClick();
		settle();
	}

	String stored() {
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		String s = "";
		for (MusicSet set : store.getPlaylists(false)) {
			s += set.getName() + set.getMusicCount() + ":";
			for (Music m : store.getMusicList(set))
				s += m.getTitle() + ",";
		}
		return s;
	}

	void back(int n) throws Exception {
		// Every press goes in before a single settle, so the pages in between never finish
		// loading.
		while (n-- > 0)
			home.onBackPressed();
		settle();
	}

	RecyclerView list() {
		return page().findViewById(R.id.recyclerview);
	}

	View row(int i) {
		return list().findViewHolderForAdapterPosition(i).itemView;
	}

	/**
	 * Calls onMove once from from to to, as if the dragged row passed straight over the target.
	 * The list's first item decoration has to be its ItemTouchHelper, which attaches itself as
	 * one.
	 */
	void drag(int from, int to) throws Exception {
		RecyclerView list = list();
		Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
		f.setAccessible(true);
		// the screen's own drag callback, as ItemTouchHelper calls it when a dragged row passes another
		((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(0))).onMove(list, list.findViewHolderForAdapterPosition(from),
				list.findViewHolderForAdapterPosition(to));
		settle();
	}

	/**
	 * Opens the row's menu dialog and clicks the grid with the view found by item as the clicked
	 * view; position and id are always 0.
	 */
	void menu(int row, int item) throws Exception {
		row(row).findViewById(R.id.music_item_menu).performClick();
		settle();
		View d = dialog();
		((GridView) d.findViewById(R.id.music_menu_grid)).performItemClick(d.findViewById(item), 0, 0);
		settle();
	}

	/**
	 * Returns the view of the last DialogFragment the fragment manager lists, or null when none is
	 * open.
	 */
	View dialog() {
		View v = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment)
				v = f.getView();
		return v;
	}

	View page() {
		return home.getSupportFragmentManager().findFragmentById(R.id.main_page_container).getView();
	}

	/**
	 * Each round runs started services, waits for a countdown queued on SkinNotifier's executor,
	 * then advances the main looper 100 ms so posted and delayed UI work runs.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			HostServices.run();
			CountDownLatch l = new CountDownLatch(1);
			SkinNotifier.execute(l::countDown);
			l.await();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * isShown is false when the view or any ancestor is hidden, so hidden branches add nothing. A
	 * TextView ends the descent, and EditText and Button count as TextViews.
	 */
	static String texts(View v) {
		if (!v.isShown())
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
