/*
 * Base for screen tests that start on a home screen already filled with the sample songs. Setup
 * installs the song list, imports it, builds MainActivity and settles, so subclasses begin with
 * the pages drawn. page, list and title then read the fragment shown in the page container.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.widget.SkinNotifier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import samsung.music.player.s8player.samsungplayer.R;

/** Home screen over the imported sample songs, on a phone tall enough to show the lists' rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-mdpi")
public abstract class ScreenTest {
	protected MainActivity activity;

	@Before
	public void startHome() throws Exception {
		// Songs are installed and imported before the activity is built, so the home screen's
		// first load already finds them.
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	/** Lets the background loads, the started services and the main thread finish. */
	protected static void settle() throws Exception {
		// There are three rounds because work that finishes in one round can start loads or
		// services that only the next round drains.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			SkinNotifier.execute(done::countDown);
			// Blocks the test thread until SkinNotifier's executor has run the countdown.
			done.await();
			HostServices.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The page on top of the home screen's stack. */
	protected View page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_page_container).getView();
	}

	protected RecyclerView list() {
		return page().findViewById(R.id.recyclerview);
	}

	/** The title of the row at this adapter position. */
	protected String title(int position) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so this call
		// fails for rows off the screen.
		return ((TextView) list().findViewHolderForAdapterPosition(position).itemView
				.findViewById(R.id.music_item_title)).getText().toString();
	}
}
