/*
 * Drives the home activity through Robolectric to check the theme screen and several home-screen
 * features. It checks that colour swatches recolour both screens, and that colour and image skins
 * replace each other and survive an application restart. It checks that a picked picture becomes a
 * skin that can later be deleted. It also checks that More-menu items launch their screens,
 * settings persist, exit asks first, and the first-start guide goes away once closed. setUp
 * supplies a freshly resumed MainActivity, and openThemes builds ActivityTheme from the intent
 * that the menu click recorded. page and dialog read fragments from the theme activity's fragment
 * manager, and idle drains the main looper so posted fragment transactions and handlers run before
 * each assertion.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingManager;
import com.prisario.music.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/** Themes, the More menu, settings, exit and the guide, through the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
	/**
	 * Replaced before every test; the restart test replaces it again so a new instance has to read
	 * the stored theme.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so the views are attached and accept clicks.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void colourSwatchRecoloursHomeBarsAndPreview() {
		ActivityTheme theme = openThemes();
		((RecyclerView) page(theme).findViewById(R.id.recyler_view)).getChildAt(0).performClick();
		int red = 0xffe62f17;
		assertEquals(red, tint(main.findViewById(R.id.text)));
		// The icon is tinted through a LightingColorFilter, so the colour is read from its
		// multiply channel rather than from a background.
		assertEquals(red, ((LightingColorFilter) ((ImageView) main.findViewById(R.id.main_play_pause)).getColorFilter()).getColorMultiply());
		assertEquals(red, tint(page(theme).findViewById(R.id.text)));
	}

	@Test
	public void coloursFromTheBarsLeaveTheImageSkinAndSurviveRestart() {
		ActivityTheme theme = openThemes();
		theme.findViewById(R.id.theme_tab_image).performClick();
		// Switching tabs replaces the fragment in theme_container; without idle, page() would
		// still return the colour page.
		idle();
		((ViewGroup) page(theme)).getChildAt(1).performClick();
		assertTrue(main.findViewById(R.id.main_root).getBackground() instanceof BitmapDrawable);
		theme.findViewById(R.id.theme_tab_color).performClick();
		idle();
		RecyclerView swatches = page(theme).findViewById(R.id.recyler_view);
		// Position 12 is not laid out at first; scrolling and idling make
		// findViewHolderForAdapterPosition return a holder instead of null.
		swatches.scrollToPosition(12);
		idle();
		swatches.findViewHolderForAdapterPosition(12).itemView.performClick();
		idle();
		// A touch at x 0 on the hue bar is expected to select hue 0, which reads back as opaque
		// red 0xffff0000 on the home bar.
		page(theme).findViewById(R.id.HueSeekBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
		assertEquals(0xffff0000, tint(main.findViewById(R.id.text)));

		// Rerunning the application's onCreate and building a new MainActivity means the colour
		// can only come from stored settings; the ColorDrawable check shows the colour choice also
		// dropped the earlier image skin.
		RuntimeEnvironment.getApplication().onCreate();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0xffff0000, tint(main.findViewById(R.id.text)));
		assertTrue(main.findViewById(R.id.main_root).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void galleryPictureBecomesSkinOfEveryScreenAndCanBeDeleted() throws Exception {
		ActivityTheme theme = openThemes();
		theme.findViewById(R.id.theme_tab_image).performClick();
		idle();
		ViewGroup grid = (ViewGroup) page(theme);
		// Four children before anything is added: the add tile plus three built-in pictures.
		assertEquals(4, grid.getChildCount());
		grid.getChildAt(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(theme).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A media provider whose query throws SecurityException makes reading the picked content
		// URI fail. The screen must then toast, and the dialog's OK must request the first of
		// StringUtil.STORAGE_PERMISSIONS.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { throw new SecurityException(); }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// -1 is Activity.RESULT_OK.
		shadowOf(theme).receiveResult(pick.intent, -1, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		idle();
		assertEquals(theme.getString(R.string.Base_V21_Theme_AppCompat_Dialog), ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(StringUtil.STORAGE_PERMISSIONS[0], shadowOf(theme).getLastRequestedPermission().requestedPermissions[0]);
		grid.getChildAt(0).performClick();
		// The add tile is tapped again to get a fresh pick intent, since the earlier one was
		// already consumed.
		pick = shadowOf(theme).getNextStartedActivityForResult();

		// A solid 20x30 PNG returned as a file URI bypasses the throwing media provider, and it is
		// large enough for pixel() to sample (5,5).
		Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffff0000);
		File file = new File(theme.getFilesDir(), "red.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(theme).receiveResult(pick.intent, -1, new Intent().setData(Uri.fromFile(file)));
		idle();
		// The new picture is appended as a fifth grid child and applied at once to both the home
		// and the theme roots.
		assertEquals(5, grid.getChildCount());
		assertEquals(0xffff0000, pixel(main.findViewById(R.id.main_root)));
		assertEquals(0xffff0000, pixel(theme.findViewById(R.id.theme_root)));

		grid.getChildAt(2).performLongClick();
		idle();
		// A built-in picture's long-press dialog hides the delete option; choosing select applies
		// that picture, whose pixel at (5,5) is 0xff6a1b9a.
		assertEquals(View.GONE, dialog(theme).findViewById(R.id.skin_delete).getVisibility());
		dialog(theme).findViewById(R.id.skin_select).performClick();
		idle();
		assertEquals(0xff6a1b9a, pixel(main.findViewById(R.id.main_root)));
		// Child 4 is the added picture, whose dialog offers delete; deleting it brings the grid
		// back to four children.
		grid.getChildAt(4).performLongClick();
		idle();
		dialog(theme).findViewById(R.id.skin_delete).performClick();
		idle();
		assertEquals(4, grid.getChildCount());
	}

	@Test
	public void moreMenuItemsOpenWhatTheyName() {
		main.findViewById(R.id.main_menu).performClick();
		// The menu button shows the More panel, whose items are then clicked directly.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_layout).getVisibility());
		// items and screens are parallel arrays, so both must keep the same order.
		int[] items = {R.id.menu_equalizer, R.id.menu_skin, R.id.menu_scan, R.id.menu_sleep, R.id.menu_setting};
		Class<?>[] screens = {ActivityEqualizer.class, ActivityTheme.class, ScanMusicActivity.class, ActivitySleep.class,
				SettingActivity.class};
		for (int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads the
			// activity started by that pass's click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.menu_share).performClick();
		// Share starts a chooser, and the ACTION_SEND intent sits inside its EXTRA_INTENT; the
		// text must end with the package name.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));
		main.findViewById(R.id.menu_desk_lrc_image).performClick();
		assertTrue(SettingManager.getInstance().isDeskLrcEnabled());
	}

	@Test
	public void settingsAreKept() {
		// Large lyrics is expected to start enabled, since a single click leaves it false.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((View) settings.findViewById(R.id.setting_large_lyrics)).performClick();
		((View) settings.findViewById(R.id.setting_desk_lrc)).performClick();
		// Enabling desk lyrics opens the overlay permission screen and still stores the flag as
		// enabled.
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
		assertFalse(SettingManager.getInstance().isLargeLyrics());
		assertTrue(SettingManager.getInstance().isDeskLrcEnabled());
		// A second SettingActivity must show the stored flags on its checkboxes, not defaults.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) settings.findViewById(R.id.setting_large_lyrics)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_desk_lrc)).isChecked());
	}

	@Test
	public void exitAfterConfirmStopsPlaybackAndCloses() {
		// Installs songs.txt, imports it into the library and starts local playback, so that exit
		// has a playing player and a running service to stop.
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		main.findViewById(R.id.main_local_play).performClick();
		HostServices.run();
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(R.id.menu_exit).performClick();
		// Cancelling the confirmation must leave the activity open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		main.findViewById(R.id.menu_exit).performClick();
		// Confirming must pause the player, stop MusicPlayService (which the application shadow
		// records) and finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		assertEquals(MusicPlayService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void guideShowsOnlyUntilClosedOnFirstStart() {
		assertTrue(main.findViewById(R.id.gide_button).isShown());
		main.findViewById(R.id.gide_button).performClick();
		idle();
		// Closing the guide removes the button from the hierarchy rather than hiding it, and a
		// newly built MainActivity never adds it back.
		assertNull(main.findViewById(R.id.gide_button));
		assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gide_button));
	}

	/**
	 * Opens the theme screen through the More menu, then builds the activity that the click asked
	 * to start, because Robolectric records the intent without launching it.
	 */
	private ActivityTheme openThemes() {
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(R.id.menu_skin).performClick();
		return Robolectric.buildActivity(ActivityTheme.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns whichever fragment currently sits in theme_container, so callers read it again after
	 * every tab switch.
	 */
	private static View page(ActivityTheme theme) {
		return theme.getSupportFragmentManager().findFragmentById(R.id.theme_container).getView();
	}

	/**
	 * Returns the view of the last fragment in the manager's list, which is the most recently
	 * shown dialog, such as the skin dialog after a long press.
	 */
	private static View dialog(ActivityTheme theme) {
		List<Fragment> list = theme.getSupportFragmentManager().getFragments();
		return list.get(list.size() - 1).getView();
	}

	/**
	 * The cast throws if the background is a picture, so this is used only where a colour skin is
	 * expected.
	 */
	private static int tint(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * Samples (5,5) of a bitmap background; the cast throws if the background is a plain colour.
	 */
	private static int pixel(View view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(5, 5);
	}

	/**
	 * Runs every task queued on the main looper, including posted fragment commits and click
	 * handlers.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
