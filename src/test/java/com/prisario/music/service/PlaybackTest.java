/*
 * Plays the imported songs through MainActivity's play bar, the queue dialog, the player screen
 * and the sleep timer. It checks the bar's title and the play/pause selected state. Time is
 * simulated: idle(n) moves the main looper clock n seconds, and ShadowMediaPlayer uses the
 * durations HostSongs registered, so songs reach their ends. tap() clicks, delivers started
 * service intents through HostServices.run, and then runs the main looper's due work. start() can
 * be called again to open a fresh MainActivity over the same data.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.QueueListDialog;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.SkinNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Playback through the home screen, its play bar, the queue dialog, the player and the More menu.
 * Robolectric runs no service: the started intents are handed to MusicPlayService as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackTest {
	/**
	 * Both fields are replaced by start(), including after the simulated restart.
	 */
	private MainActivity a;
	private TextView title;

	@Before
	public void setUp() {
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		start();
	}

	@Test
	public void tappedSongPlaysNextFollowsAndOrderStopsAfterTheLast() throws Exception {
		tap(a.findViewById(R.id.main_local_banner));
		// Waits for SkinNotifier's executor to run a marker task, so the local songs list has
		// loaded before it is read.
		CountDownLatch l = new CountDownLatch(1);
		SkinNotifier.execute(l::countDown);
		l.await();
		idle(0);
		RecyclerView list = a.getSupportFragmentManager().findFragmentById(R.id.main_page_container).getView().findViewById(R.id.recyclerview);
		// An explicit layout makes the RecyclerView create its rows so getChildAt finds them.
		list.layout(0, 0, 480, 800);
		// The third row of the local list is Morning Road.
		tap(list.getChildAt(2));
		assertEquals("Morning Road", title.getText().toString());
		assertPlaying(true);
		assertEquals(1, EqualizerPresetStore.getInstance().getMusicCount(-2));
		idle(5);
		// Five simulated seconds must move the bar's progress past 4000.
		assertTrue(((ProgressBar) a.findViewById(R.id.main_music_progress)).getProgress() > 4000);
		tap(a.findViewById(R.id.main_next));
		assertEquals("Paper Boats", title.getText().toString());
		// 174 simulated seconds play Paper Boats to its end, so the next song starts by itself.
		idle(174);
		assertEquals("Slow Rain", title.getText().toString());
		idle(220);
		// After the last song ends nothing further starts: the title stays and playback is paused.
		assertEquals("Slow Rain", title.getText().toString());
		assertPlaying(false);
	}

	@Test
	public void queueDialogMarksTheCurrentPlaysRemovesAndClears() {
		// Plays all songs from home, filling the queue with the five songs.
		tap(a.findViewById(R.id.main_local_play));
		ListView list = queue().findViewById(R.id.current_list_listview);
		assertEquals(5, list.getChildCount());
		// Row 0, the current song, is coloured differently from row 1.
		assertNotEquals(row(list, 1).getCurrentTextColor(), row(list, 0).getCurrentTextColor());
		// Item click on position 3 with no view; HostServices.run delivers the play request it
		// starts.
		list.performItemClick(null, 3, 3);
		HostServices.run();
		assertEquals("Paper Boats", title.getText().toString());
		// Removing the first row moves City Lights to the top.
		tap(list.getChildAt(0).findViewById(R.id.current_list_remove));
		assertEquals("City Lights", row(list, 0).getText().toString());
		// Removing the current song plays the one that takes its place.
		tap(list.getChildAt(2).findViewById(R.id.current_list_remove));
		assertEquals("Slow Rain", title.getText().toString());
		// Five rows minus the two removed leave 3.
		assertEquals(3, list.getChildCount());
		// The clear button sits in the list's parent; it opens a confirmation as a child fragment
		// of the QueueListDialog.
		tap(((View) list.getParent()).findViewById(R.id.current_list_delete));
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof QueueListDialog) {
				tap(f.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.clear_queue_ok));
			}
		}
		// Laid out again so the emptied list drops its child views before they are counted.
		list.layout(0, 0, 480, 800);
		assertEquals(0, list.getChildCount());
		assertPlaying(false);
	}

	@Test
	public void favouritesOnlyPlaysTheFavouritesAndTheModeIsKeptAfterRestart() {
		tap(a.findViewById(R.id.main_local_play));
		// A player screen built over the same queue; its favourite button marks the current song.
		View favourite = Robolectric.buildActivity(MusicPlayActivity.class).setup().get().findViewById(R.id.music_play_control_favourite);
		tap(favourite);
		assertTrue(favourite.isSelected());
		tap(a.findViewById(R.id.main_next));
		tap(a.findViewById(R.id.main_next));
		// Two nexts reach a song that is not a favourite, so the button shows unselected.
		assertFalse(favourite.isSelected());
		// A second song becomes a favourite.
		tap(favourite);
		View mode = queue().findViewById(R.id.current_list_mode);
		for (int i = 0; i < 4; i++) {
			// Four taps cycle the play mode to the favourites mode, which assertMode checks by
			// icon.
			tap(mode);
		}
		assertMode(mode);
		// 186 seconds outlast the current song. In favourites mode the other favourite, Blue Hour,
		// plays next.
		idle(186);
		assertEquals("Blue Hour", title.getText().toString());

		// A new MyApplication on the same base context, created as after a restart.
		// attachBaseContext is protected, so it is called by reflection.
		MyApplication app = new MyApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		start();
		// The favourites mode was read back, so it must have been stored.
		assertMode(queue().findViewById(R.id.current_list_mode));
	}

	@Test
	@Config(instrumentedPackages = "com.prisario.music.activity.fragment") // its clock follows the looper's
	public void oneMinuteSleepTimerShowsTimeLeftAndPausesPlayback() {
		tap(a.findViewById(R.id.main_local_play));
		tap(a.findViewById(R.id.main_menu));
		tap(a.findViewById(R.id.menu_sleep));
		// The sleep menu starts ActivitySleep for a result; the test builds that activity from the
		// same intent.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		Activity sleep = Robolectric.buildActivity(ActivitySleep.class, request.intent).setup().get();
		((ListView) sleep.findViewById(R.id.sleep_list)).performItemClick(null, 1, 1);
		assertTrue(sleep.isFinishing());
		// Hands the sleep screen's result back to MainActivity as the system would.
		shadowOf(a).receiveResult(request.intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
		HostServices.run();
		idle(30);
		TextView left = a.findViewById(R.id.menu_sleep_time);
		// After 30 of the 60 seconds, 0:30 is left.
		assertEquals("0:30", left.getText().toString());
		assertPlaying(true);
		idle(31);
		assertPlaying(false);
		// Once the minute has passed, playback pauses and the label shows the text of that string
		// resource.
		assertEquals(a.getString(R.string.Base_ThemeOverlay_AppCompat), left.getText().toString());
	}

	private void start() {
		// setup() runs the full activity lifecycle up to resumed.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		title = a.findViewById(R.id.main_music_title);
	}

	private View queue() {
		// Opens the queue dialog from the play bar, then lays it out at 480 by 800 so its ListView
		// has rows. It returns null when no QueueListDialog is open.
		tap(a.findViewById(R.id.main_list));
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof QueueListDialog) {
				f.getView().layout(0, 0, 480, 800);
				return f.getView();
			}
		}
		return null;
	}

	private void assertMode(View mode) {
		// Compares the resource the icon's drawable was created from, not the drawable itself.
		assertEquals(R.drawable.ic_play_mode_favourite, shadowOf(((ImageView) mode).getDrawable()).getCreatedFromResId());
	}

	private void assertPlaying(boolean playing) {
		// The play/pause button is selected while playing.
		assertEquals(playing, a.findViewById(R.id.main_play_pause).isSelected());
	}

	private static TextView row(ListView list, int i) {
		return list.getChildAt(i).findViewById(R.id.current_list_music_title);
	}

	private static void tap(View v) {
		v.performClick();
		HostServices.run();
		// idle(0) runs only work already due, without moving the clock.
		idle(0);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
