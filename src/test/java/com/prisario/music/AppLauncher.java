/*
 * Drives the app end to end under Robolectric and reports what the home screen ends up showing.
 * Songs are installed through HostSongs first, then the home activity is built and the guide is
 * dismissed if present. The scan screen is then started from the intent the menu click produced,
 * while the home screen is paused and stopped as the system would do. Background work is awaited
 * with settle, which idles the main looper before and after a short sleep. After the scan, the
 * services are run through HostServices, back closes the menu that is still open, and the decor
 * view is drawn to a PNG and its visible texts printed.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Starts the app on a Robolectric phone: puts the songs of -Dmusic (default: the sample list
 * songs.txt) into the phone's media store, opens the home screen, imports the songs from the menu's
 * scan screen as a user would, then saves the home screen to target/home.png and prints its texts.
 * Run with {@code mvn test -Dtest=AppLauncher [-Dmusic=<file>]}; a plain {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {
	@Test
	public void start() throws Exception {
		HostSongs.install(System.getProperty("music", "songs.txt"));
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = home.get();
		settle();
		View guide = activity.findViewById(R.id.gide_button);
		// The guide may be absent or hidden, so it is clicked only while it shows.
		if (guide != null && guide.isShown()) {
			guide.performClick();
			settle();
		}

		activity.openMenu();
		activity.findViewById(R.id.menu_scan).performClick();
		// The click only records the intent and Robolectric does not start the activity, so the
		// scan screen is built from that intent here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		home.pause().stop();
		ActivityController<ScanMusicActivity> scan = Robolectric.buildActivity(ScanMusicActivity.class, intent).setup();
		View startButton = scan.get().findViewById(R.id.scan_start);
		startButton.performClick();
		// The start button is enabled again when the scan ends. The loop waits at most 200
		// settles, so the sleeps alone come to about 5 s.
		for (int i = 0; i < 200 && !startButton.isEnabled(); i++) {
			settle();
		}
		System.out.println("scan: " + ((TextView) scan.get().findViewById(R.id.scan_count)).getText());
		scan.get().findViewById(R.id.scan_back).performClick();
		scan.pause().stop().destroy();
		// The home screen comes back after the scan screen is destroyed, as it would after leaving
		// that screen.
		home.restart().start().resume();
		runServices();
		// back closes the menu that is still open
		activity.onBackPressed();
		settle();

		View root = activity.getWindow().getDecorView();
		// The decor view has been laid out by setup and resume, so the bitmap matches the screen
		// size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/home.png");
		// Creates target when the run starts from a clean tree.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("home screen (" + file.getAbsolutePath() + "):");
		printTexts(root);
	}

	/** Starts the services the app asked for, as the system would, and lets the app finish its work. */
	private void runServices() throws InterruptedException {
		HostServices.run();
		// Twenty settles give the services' background work time to post its results.
		for (int i = 0; i < 20; i++) {
			settle();
		}
	}

	/** Runs the main thread's pending work and gives background work time to post its results. */
	private static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives worker threads real time to run, and the second idle runs whatever they
		// posted meanwhile.
		Thread.sleep(25);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void printTexts(View view) {
		// A hidden view and its children are skipped, so only text a user would see is printed.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
