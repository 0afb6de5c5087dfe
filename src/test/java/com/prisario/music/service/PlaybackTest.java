package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.dialog.QueueListDialog;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * The home screen's play controls driving MusicPlayService, which Robolectric does not run by
 * itself: the started intents are handed to it as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void playAllAdvancesInOrderStopsAfterLastAndKeepsTheMode() {
		activity.findViewById(R.id.main_local_play).performClick();
		runServices();
		TextView title = activity.findViewById(R.id.main_music_title);
		assertEquals("Blue Hour", title.getText().toString());
		assertTrue(activity.findViewById(R.id.main_play_pause).isSelected());
		assertEquals(1, EqualizerPresetStore.getInstance().getMusicCount(-2));
		idle(243);
		assertEquals("City Lights", title.getText().toString());

		activity.findViewById(R.id.main_list).performClick();
		idle(0);
		View queue = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof QueueListDialog) {
				queue = fragment.getView();
			}
		}
		((ListView) queue.findViewById(R.id.current_list_listview)).performItemClick(null, 4, 4);
		runServices();
		assertEquals("Slow Rain", title.getText().toString());
		idle(220);
		assertEquals("Slow Rain", title.getText().toString());
		assertFalse(activity.findViewById(R.id.main_play_pause).isSelected());

		queue.findViewById(R.id.current_list_mode).performClick();
		runServices();
		assertEquals(1, SettingManager.getInstance().getPlayMode());
		String mode = ((TextView) queue.findViewById(R.id.current_list_title)).getText().toString();
		assertTrue(mode, mode.startsWith(activity.getString(R.string.play_mode_repeat_all)));
	}

	@Test
	public void sleepTimerFromTheMenuPausesPlayback() {
		activity.findViewById(R.id.main_local_play).performClick();
		runServices();
		activity.findViewById(R.id.main_menu).performClick();
		activity.findViewById(R.id.menu_sleep).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ActivitySleep.class.getName(), request.intent.getComponent().getClassName());

		Activity sleep = Robolectric.buildActivity(ActivitySleep.class, request.intent).setup().get();
		ListView list = sleep.findViewById(R.id.sleep_list);
		list.performItemClick(null, 1, 1);
		assertTrue(sleep.isFinishing());
		assertEquals(10, shadowOf(sleep).getResultIntent().getIntExtra("time", -1));
		shadowOf(activity).receiveResult(request.intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
		runServices();

		idle(9 * 60);
		assertTrue(activity.findViewById(R.id.main_play_pause).isSelected());
		idle(61);
		assertFalse(activity.findViewById(R.id.main_play_pause).isSelected());
	}

	private static void runServices() {
		HostServices.run();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
