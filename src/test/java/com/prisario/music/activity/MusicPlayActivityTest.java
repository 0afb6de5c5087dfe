/*
 * Tests the player screen on a real play queue started by home's Play all, with HostServices
 * running started services and idle advancing the main looper's clock. Setup plays all songs,
 * opens the player from the intent the album row starts and waits for its loads. Tests then click
 * controls, touch or swipe views with timed events, and read the queue, the store, the effect
 * objects and the window manager. Dialogs are looked up among the player's DialogFragments, and
 * desktop lyrics among the windows added to the window manager.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ScreenBase;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.lrc.DeskLrcView;
import com.prisario.music.model.queue.PlayMode;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.StringUtil;
import com.prisario.music.widget.SkinNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import samsung.music.player.s8player.samsungplayer.R;

/** The player screen, opened from the home screen's bottom bar while "Play all" plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MusicPlayActivityTest {
	private ActivityController<MainActivity> home;
	private ActivityController<MusicPlayActivity> screen;
	private MusicPlayActivity play;

	@Before
	public void setUp() throws Exception {
		// a new process: no screen of the app is in front yet
		((AtomicInteger) field(null, DeskLrcService.class, "activityCount")).set(0);
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.main_local_play).performClick();
		// Runs the service Play all started, so the queue is playing before the player opens.
		HostServices.run();
		home.get().findViewById(R.id.main_album_layout).performClick();
		// Two seconds of looper time let the click's work finish and start the player activity.
		idle(2000);
		// Home is paused before the player is built, as when one activity replaces another in
		// front.
		home.pause();
		screen = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
		play = screen.get();
		load();
	}

	@Test
	public void controlsChangeWhatPlays() {
		assertEquals("Blue Hour", text(R.id.music_play_title));
		click(R.id.music_play_control_next);
		assertEquals("City Lights", text(R.id.music_play_title));
		click(R.id.music_play_control_previous);
		assertEquals("Blue Hour", text(R.id.music_play_title));
		click(R.id.music_play_control_play_pause);
		assertFalse(MyApplication.instance.getPlayer().isPlaying() || view(R.id.music_play_control_play_pause).isSelected());
		click(R.id.music_play_control_play_pause);
		assertTrue(MyApplication.instance.getPlayer().isPlaying() && view(R.id.music_play_control_play_pause).isSelected());
		View bar = view(R.id.music_play_progress);
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, 5);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2, 5);
		HostServices.run();
		// A tap at the middle of the bar seeks to half the song: half of 4:02 (242 s) is 121 s,
		// shown as 2:01.
		assertEquals("2:01", text(R.id.music_play_curr_time));
		assertEquals("4:02", text(R.id.music_play_total_time));
		click(R.id.music_play_control_model);
		// After one click the mode button shows the icon of PlayMode.valueOf(1).
		assertEquals(PlayMode.valueOf(1).getIconRes(),
				shadowOf(((ImageView) view(R.id.music_play_control_model)).getDrawable()).getCreatedFromResId());
		click(R.id.music_play_control_favourite);
		assertTrue(view(R.id.music_play_control_favourite).isSelected());
		assertEquals(1, EqualizerPresetStore.getInstance().getMusicCount(1));
		click(R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		// Direction -1 drags left, which moves to the next song.
		swipe(view(R.id.music_play_pager), -1);
		assertEquals("City Lights", text(R.id.music_play_title));
	}

	@Test
	public void extraActionsActOnTheCurrentSong() {
		click(R.id.music_play_control_add);
		((ListView) dialog(R.id.playlist_list)).performItemClick(null, 1, 1); // Favourites
		HostServices.run();
		assertTrue(view(R.id.music_play_control_favourite).isSelected());
		click(R.id.music_play_control_share);
		// The share intent's stream resolves to the playing song's file.
		assertTrue(StringUtil.getPath(play, ScreenBase.shared(play).getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("blue_hour.mp3"));
		click(R.id.music_play_control_detail);
		assertTrue(((TextView) dialog(R.id.detail_title)).getText().toString().contains("Blue Hour"));
		// Removing the current song and confirming moves playback on to City Lights and leaves
		// four songs counted.
		click(R.id.music_play_control_remove);
		dialog(R.id.clear_queue_ok).performClick();
		HostServices.run();
		assertEquals("City Lights", text(R.id.music_play_title));
		assertEquals(4, EqualizerPresetStore.getInstance().getMusicSetCount(-1));
	}

	@Test
	public void visualizerMovesWhileTheScreenIsShown() throws Exception {
		// The control fragment's private equalizerModel holds the Visualizer; both fields are read
		// by reflection.
		Visualizer visualizer = (Visualizer) field(field(play.getSupportFragmentManager()
				.findFragmentById(R.id.music_play_control), null, "equalizerModel"), null, "visualizer");
		assertTrue(visualizer.getEnabled());
		float[] tops = new float[2];
		for (int i = 0; i < 2; i++) {
			// Every FFT byte is 20 in the first round and 40 in the second, so the second capture
			// has the higher level.
			final byte level = (byte) (20 + 20 * i);
			ShadowVisualizer shadow = Shadow.extract(visualizer);
			shadow.setSource(new ShadowVisualizer.VisualizerSource() {
				@Override
				public int getFft(byte[] fft) {
					Arrays.fill(fft, level);
					return 0;
				}
			});
			shadow.triggerDataCapture();
			// A fresh canvas each round, so getLastDrawnRect reports only this draw.
			Canvas canvas = new Canvas(Bitmap.createBitmap(300, 48, Bitmap.Config.ARGB_8888));
			view(R.id.music_play_visualizer).draw(canvas);
			tops[i] = shadowOf(canvas).getLastDrawnRect().top;
		}
		// The higher level draws a taller bar, whose top is nearer the canvas top.
		assertTrue(tops[1] < tops[0]);
		// Once the screen stops, the visualizer is disabled.
		screen.pause().stop();
		assertFalse(visualizer.getEnabled());
	}

	@Test
	public void lyricsFollowThePlayingPosition() throws Exception {
		// Two nexts reach Morning Road, the song with lyrics; tapping the cover at position 2
		// shows its lyrics view.
		click(R.id.music_play_control_next);
		click(R.id.music_play_control_next);
		RecyclerView covers = (RecyclerView) view(R.id.recycler_viewpager);
		((ViewGroup) covers.getLayoutManager().findViewByPosition(2)).getChildAt(0).performClick();
		load();
		// No line is highlighted before the first timed line, and a line stays current until the
		// next line's time, so 5900 still shows the first one.
		assertEquals(null, lineAt(400));
		assertEquals("The road is open wide", lineAt(1000));
		assertEquals("The road is open wide", lineAt(5900));
		assertEquals("The morning sun is high", lineAt(6500));
		assertEquals("We drive into the sky", lineAt(12500));

		// A lyrics file in Download whose name carries the song's title, with one line at one
		// second.
		write("Download/Morning Road (live).lrc", "[00:01.00]Live from the road");
		View search = view(R.id.play_lrc_search);
		int[] at = new int[2];
		search.getLocationInWindow(at);
		View window = play.getWindow().getDecorView();
		// Targets the search button's centre in window coordinates; the touch is sent to the decor
		// view so it is routed like a real tap.
		at[0] += search.getWidth() / 2;
		at[1] += search.getHeight() / 2;
		touch(window, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(window, MotionEvent.ACTION_UP, at[0], at[1]);
		load();
		ListView found = (ListView) dialog(R.id.lrc_search_list);
		// The search lists exactly the file written above.
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		load();
		// The chosen file replaces the lyrics at once; playback is already past 12.5 s, so its
		// only line is the current one.
		assertEquals("Live from the road", view(R.id.music_play_lrc).getContentDescription());

		// Tapping the lyrics closes that view.
		view(R.id.music_play_lrc).performClick();
		idle(100);
		assertEquals(null, play.findViewById(R.id.music_play_lrc));
		click(R.id.music_play_control_play_pause);
		// With playback paused, large lyrics are turned on in the settings screen before the
		// lyrics view is opened again.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_large_lyrics).performClick();
		((ViewGroup) covers.getLayoutManager().findViewByPosition(2)).getChildAt(0).performClick();
		load();
		View lrc = view(R.id.music_play_lrc);
		assertEquals("Live from the road", lrc.getContentDescription()); // paused
		// Large lyrics sit at the bottom of their parent, less than a third as tall as their
		// bottom edge's offset, and the search button is gone.
		assertEquals(((View) lrc.getParent()).getHeight(), lrc.getBottom());
		assertTrue(lrc.getHeight() < lrc.getBottom() / 3);
		assertEquals(View.GONE, view(R.id.play_lrc_search).getVisibility());
	}

	@Test
	public void queueReorderReachesTheService() {
		click(R.id.music_play_extra);
		RecyclerView rows = (RecyclerView) view(R.id.recyclerview);
		// Only row 0, the playing song, shows its state marker.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.music_item_state).getVisibility());
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.music_item_state).getVisibility());
		// a quick drag of the playing song by its cover, two rows down in one move
		int y = rows.getChildAt(0).getHeight() / 2;
		touch(rows, MotionEvent.ACTION_DOWN, 30, y);
		touch(rows, MotionEvent.ACTION_MOVE, 30, y + 1);
		// y * 6 is three row heights, so the finger moves two and a half rows down from the middle
		// of row 0, passing two rows.
		touch(rows, MotionEvent.ACTION_MOVE, 30, y * 6);
		touch(rows, MotionEvent.ACTION_UP, 30, y * 6);
		// Time for the drag to settle before the service that receives the new order runs.
		idle(1000);
		HostServices.run();
		List<Music> queue = MyApplication.instance.getPlayQueue().getMusicList();
		assertEquals("Blue Hour", queue.get(2).getTitle());
		// The current index follows the moved song, so "(3/5)" is index 2 plus one, out of five.
		assertEquals(2, MyApplication.instance.getPlayQueue().getCurrentIndex());
		for (int i = 0; i < 5; i++) {
			assertEquals(queue.get(i).getTitle(), ((TextView) rows.findViewHolderForAdapterPosition(i).itemView
					.findViewById(R.id.music_item_title)).getText().toString());
		}
		assertTrue(text(R.id.music_play_now_playing).endsWith("(3/5)"));
		// After leaving the queue page, the song after Blue Hour at index 2 is Paper Boats at
		// index 3.
		play.onBackPressed();
		swipe(view(R.id.music_play_pager), -1);
		assertEquals("Paper Boats", text(R.id.music_play_title));
	}

	@Test
	public void playingRowStandsOutOnTheColourSkinsQueuePage() {
		click(R.id.music_play_extra);
		TextView title = ((RecyclerView) view(R.id.recyclerview)).getChildAt(0).findViewById(R.id.music_item_title);
		// The playing row's title takes the skin colour and has to contrast more than 4 to 1 with
		// the page background.
		assertEquals(MyApplication.instance.skinStyle.color, title.getCurrentTextColor());
		int page = ((ColorDrawable) view(R.id.music_play_root).getBackground()).getColor();
		assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), page) > 4);
	}

	@Test
	public void queuePageSavesAndClearsTheQueue() {
		click(R.id.music_play_extra);
		click(R.id.music_play_save);
		((TextView) dialog(R.id.new_playlist_edittext)).setText("Road trip");
		dialog(R.id.dialog_button_ok).performClick();
		// The new playlist comes first and holds all five queued songs.
		MusicSet saved = EqualizerPresetStore.getInstance().getPlaylists(false).get(0);
		assertEquals("Road trip", saved.getName());
		assertEquals(5, EqualizerPresetStore.getInstance().getMusicCount(saved.getId()));
		click(R.id.music_play_clear);
		dialog(R.id.clear_queue_ok).performClick();
		HostServices.run();
		// Clearing stops playback, shows the empty view and sets the now-playing count to (0/0).
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		assertEquals(View.VISIBLE, view(R.id.layout_list_empty).getVisibility());
		assertTrue(text(R.id.music_play_now_playing).endsWith("(0/0)"));
	}

	/** Plays the song with lyrics, goes back home and turns the desktop lyrics on in the menu. */
	private void homeWithDeskLyrics() {
		click(R.id.music_play_control_next);
		click(R.id.music_play_control_next);
		play.onBackPressed();
		// The player is paused before home resumes, and only then stopped and destroyed: the order
		// Android uses when going back.
		screen.pause();
		home.resume();
		screen.stop().destroy();
		home.get().findViewById(R.id.main_menu).performClick();
		home.get().findViewById(R.id.menu_desk_lrc_image).performClick();
		HostServices.run();
	}

	@Test
	public void deskLyricsShowOnlyWhileNoScreenIsInFront() {
		homeWithDeskLyrics();
		// Home is in front, so no desktop lyrics window exists even though the setting is on.
		assertEquals(null, deskLyrics());
		home.pause().stop();
		HostServices.run();
		// Plays until 6.5 s so the desktop view shows the second line.
		playTo(6500);
		assertEquals("The morning sun is high", deskLyrics().getText().toString());
		// Bringing home back to the front removes the window again.
		home.start().resume();
		HostServices.run();
		assertEquals(null, deskLyrics());
	}

	@Test
	public void deskLyricsFollowTheSettingAfterExitAndReopening() {
		homeWithDeskLyrics();
		home.get().findViewById(R.id.menu_exit).performClick();
		// Confirms exit; idle(0) runs what the confirm posted before home is torn down.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		home.pause().stop().destroy();
		HostServices.run();
		assertEquals(null, deskLyrics());
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		// A new home screen's play button resumes the queue; once that screen stops, the desktop
		// lyrics return, so the setting outlived the exit.
		again.get().findViewById(R.id.main_play_pause).performClick();
		HostServices.run();
		again.pause().stop();
		HostServices.run();
		playTo(6500);
		assertEquals("The morning sun is high", deskLyrics().getText().toString());
	}

	private static DeskLrcView deskLyrics() {
		// The shadow window manager lists every view added as a window; this returns the first
		// DeskLrcView, or null.
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (view instanceof DeskLrcView)
				return (DeskLrcView) view;
		}
		return null;
	}

	/** The line the lyrics view highlights once the song has played ms milliseconds. */
	private CharSequence lineAt(int ms) {
		playTo(ms);
		return view(R.id.music_play_lrc).getContentDescription();
	}

	private static void playTo(int ms) {
		// Advances the clock 100 ms at a time and returns only once the player's position reaches
		// ms.
		while (MyApplication.instance.getPlayer().getCurrentPosition() < ms)
			idle(100);
	}

	private View view(int id) {
		return play.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// Every click runs started services and 100 ms of looper time, so its effects show before
		// the next check.
		HostServices.run();
		idle(100);
	}

	/** A view of the dialog shown last. */
	private View dialog(int id) {
		View found = null;
		// The last DialogFragment whose view contains id wins, so an older dialog still open does
		// not hide the newest; null when none contains it.
		for (Fragment f : play.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null)
				found = f.getView().findViewById(id);
		}
		return found;
	}

	private static void swipe(View pager, int direction) {
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		// Down at the centre, five moves of w/12 each, then up 5w/12 from the start; on a 360 px
		// wide pager that is 30 px per move and 150 px in all.
		touch(pager, MotionEvent.ACTION_DOWN, w / 2, y);
		for (int i = 1; i <= 5; i++)
			touch(pager, MotionEvent.ACTION_MOVE, w / 2 + direction * i * w / 12, y);
		touch(pager, MotionEvent.ACTION_UP, w / 2 + direction * 5 * w / 12, y);
		// A second of looper time lets the page settle and switch songs before the service runs.
		idle(1000);
		HostServices.run();
	}

	private static void touch(View view, int action, float x, float y) {
		// Each event is stamped with the current uptime and followed by 16 ms of looper time,
		// about one frame.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle(16);
	}

	private static void write(String path, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// Creates missing folders; an existing file is overwritten.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// A null type uses the owner's own class, and getDeclaredField finds only fields declared
		// on that class; a null owner reads a static field.
		Field field = (type != null ? type : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Delivers the started intents and waits for the background loads. */
	private static void load() throws InterruptedException {
		// Delivers service intents first, then runs three rounds, each waiting for a countdown
		// queued on SkinNotifier's executor and advancing 100 ms, since one load can queue the
		// next.
		HostServices.run();
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			SkinNotifier.execute(done::countDown);
			done.await();
			idle(100);
		}
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs the tasks that come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
