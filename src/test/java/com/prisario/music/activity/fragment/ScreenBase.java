/*
 * Sets up every screen test: it installs the sample song list, imports it, opens MainActivity and
 * takes the shared EqualizerPresetStore. Its helpers find views by the text they show or by id and
 * click them the way a user would. Every click or tap ends with settle(), so assertions see the
 * finished background, main-thread and service work. The tall screen qualifier keeps whole lists
 * laid out, so rows below the fold can still be found by text.
 */
package com.prisario.music.activity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.SkinNotifier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import samsung.music.player.s8player.samsungplayer.R;

/** The 5 sample songs imported and the home screen open (tall, so whole lists show); what a user sees and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1280dp")
public abstract class ScreenBase {
	/**
	 * Built again before every test by start().
	 */
	MainActivity activity;
	EqualizerPresetStore store;

	@Before
	public void start() throws Exception {
		// The songs must be in the media store before importMusic reads them.
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		store = EqualizerPresetStore.getInstance();
		// Lets home finish loading before the test looks at it.
		settle();
	}

	/** Lets background loads, services and the screens finish their work. */
	static void settle() throws Exception {
		// Each round first waits until SkinNotifier's executor has run a marker task. It then runs
		// the main looper's due work, then hands started intents to their services. The three
		// rounds give work that one step queues for another a chance to finish.
		for (int i = 0; i < 3; i++) {
			CountDownLatch latch = new CountDownLatch(1);
			SkinNotifier.execute(latch::countDown);
			latch.await();
			shadowOf(Looper.getMainLooper()).idle();
			HostServices.run();
		}
	}

	/**
	 * Collects visible TextViews depth first, in layout order, which is top to bottom for list
	 * rows. With text null it matches by id; otherwise it matches the exact shown text and ignores
	 * id.
	 */
	static void find(View root, String text, int id, List<TextView> out) {
		if (root.isShown() && root instanceof TextView && (text == null ? root.getId() == id
				: ((TextView) root).getText().toString().equals(text)))
			out.add((TextView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				find(((ViewGroup) root).getChildAt(i), text, id, out);
	}

	/** The row (or button) that shows the text. */
	static View row(View root, String text) {
		List<TextView> found = new ArrayList<>();
		find(root, text, 0, found);
		// Returns null when nothing shows the text, and then tap() fails with a
		// NullPointerException.
		View view = found.isEmpty() ? null : found.get(0);
		// Climbs to the nearest clickable ancestor, but stops at a direct child of an AdapterView
		// so tap() can use an item click.
		while (view != null && !view.isClickable() && view.getParent() instanceof ViewGroup && !(view.getParent() instanceof AdapterView))
			view = (View) view.getParent();
		return view;
	}

	static void tap(View root, String text) throws Exception {
		View view = row(root, text);
		// An AdapterView row has no click of its own, so the list's item listener is called with
		// the row's position.
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			list.performItemClick(view, list.getPositionForView(view), 0);
		} else
			view.performClick();
		settle();
	}

	static void click(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		settle();
	}

	/**
	 * Does not settle; the click that follows does.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The song or set titles of the rows, top to bottom. */
	static List<String> titles(View root) {
		return texts(root, R.id.music_item_title);
	}

	static List<String> texts(View root, int id) {
		List<TextView> found = new ArrayList<>();
		find(root, null, id, found);
		List<String> texts = new ArrayList<>();
		for (TextView view : found)
			texts.add(view.getText().toString());
		return texts;
	}

	static String text(View root, int id) {
		// Finds the first view with the id under the root, which must be a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the menu button of the row that shows the text. */
	void menu(String text) throws Exception {
		// Looks for the menu button inside the matching row only, so the menu of that row opens.
		click(row(page(), text), R.id.music_item_menu);
	}

	View page() {
		// The view of whichever fragment fills the page container now, so it changes after every
		// navigation.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_page_container).getView();
	}

	/** The dialog on top. */
	View dialog() {
		// With several dialogs the last DialogFragment in the manager's list wins; the result is
		// null when none is open.
		View view = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment)
				view = ((DialogFragment) f).getDialog().getWindow().getDecorView();
		return view;
	}

	/** The intent the user is asked to pick an app for; its chooser has passed the check a phone makes on intents that leave an app. */
	public static Intent shared(Activity activity) {
		// The chooser is the next activity the app started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		StrictMode.enableDeathOnFileUriExposure();
		chooser.migrateExtraStreamToClipData(activity);
		chooser.prepareToLeaveProcess(activity);
		// The chooser wraps the shared intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static View popup() {
		// Content of the latest popup window of the application, such as a More menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String current() {
		// Throws if the play queue has no current song.
		return MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle();
	}
}
