/*
 * Drives the equalizer screen through its controls and checks both what it shows and the effect
 * objects held by the EqualizerManager singleton, read through private fields. Helpers find views
 * in the screen or in the newest dialog, and send taps, bar touches and dial turns. reopen clears
 * the singleton before building the screen again, so every check made after it shows that the
 * setting was stored. In the preset list, position 9 is Rock and 0 is Normal; in the edit dialog's
 * action list, 0 renames and 1 deletes.
 */
package com.prisario.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.media.AudioManager;
import android.media.audiofx.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.host.HostServices;
import com.prisario.music.host.HostSongs;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.view.ColorProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/** The equalizer screen: each job changes the screen and the session's effects, and is there again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	private ActivityEqualizer screen;

	@Before
	public void open() {
		HostSongs.giveEqualizerValues(eq());
		screen = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
	}

	/** Leaves the screen, ends the app's process (its settings stay stored) and opens the screen again. */
	private void reopen() {
		screen.finish();
		// Clearing the manager's static instance field drops everything it held in memory, so what
		// the reopened screen shows has to come from stored settings.
		ReflectionHelpers.setStaticField(EqualizerManager.class, "instance", null);
		open();
	}

	/**
	 * Reads the manager's private field of that name, so the test sees the same effect objects the
	 * screen drives; T is whatever the caller assigns the result to.
	 */
	private <T> T effect(String name) {
		return ReflectionHelpers.getField(EqualizerManager.getInstance(), name);
	}

	private Equalizer eq() {
		return effect("equalizer");
	}

	/**
	 * Band levels in band order; for example, Rock reads {500, 300, -100, 300, 500}.
	 */
	private short[] levels() {
		short[] l = new short[5];
		for (short i = 0; i < 5; i++)
			l[i] = eq().getBandLevel(i);
		return l;
	}

	private <T extends View> T view(int id) {
		return screen.findViewById(id);
	}

	private String presetName() {
		return this.<TextView>view(R.id.equalizer_preset).getText().toString();
	}

	private ColorProgressBar bar(int i) {
		return (ColorProgressBar) this.<ViewGroup>view(R.id.equalizer_effect).getChildAt(i);
	}

	/**
	 * Collects every view of the type depth-first, parents before children, so the list follows
	 * tree order; Button and EditText match TextView because they extend it.
	 */
	private static <T> List<T> all(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	/**
	 * fromEnd counts back from the last match: 0 is the last view of that type in the newest
	 * dialog's tree and 1 the one before it. In the name dialog the OK button comes after the
	 * EditText, so it is the last TextView.
	 */
	private static <T> T inDialog(Class<T> type, int fromEnd) {
		List<T> l = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, new ArrayList<T>());
		return l.get(l.size() - 1 - fromEnd);
	}

	private static void pick(int position) {
		// The clicked view passed is null and the position doubles as the id; because it always
		// uses the newest dialog, a second pick acts on the dialog the first one opened.
		inDialog(ListView.class, 0).performItemClick(null, position, position);
	}

	/** Types a name into the open name dialog and presses OK; returns the toast's text. */
	private static String typeName(String name) {
		inDialog(EditText.class, 0).setText(name);
		inDialog(TextView.class, 0).performClick();
		// Reads the latest toast, so a press that shows no toast would return the text of the one
		// before.
		return ShadowToast.getTextOfLatestToast();
	}

	private void choosePreset(int position) {
		view(R.id.equalizer_preset).performClick();
		pick(position);
	}

	private static void touch(View v, float x, float y, int action) {
		// Event times and meta state are 0; the actions are MotionEvent codes: 0 is down, 1 is up
		// and 2 is move.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Turns a dial a quarter turn clockwise, from its top to its right. */
	private void turn(int id) {
		View dial = view(id);
		// Down at the top centre, a move to the middle of the right edge, then up there. In the
		// tests this adds 90 degrees to the dial's angle, for example bass going from -120 to -30.
		touch(dial, dial.getWidth() / 2f, 0, 0);
		touch(dial, dial.getWidth(), dial.getHeight() / 2f, 2);
		touch(dial, dial.getWidth(), dial.getHeight() / 2f, 1);
	}

	private int angle(int id) {
		return ReflectionHelpers.getField(view(id), "angle");
	}

	@Test
	public void opensFromTheMoreMenuThePopupMenuAndThePlayer() {
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The screen is reached three ways: the home menu, the album page's more popup and the
		// player's control row. Each one has to start ActivityEqualizer.
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(R.id.menu_equalizer).performClick();
		assertOpened(main);
		main.findViewById(R.id.main_album_banner).performClick();
		// The album page opens through posted work, so the looper has to run before album_more can
		// be found.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.album_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.more_equalizer).performClick();
		assertOpened(main);
		Activity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		player.findViewById(R.id.music_play_control_equalizer).performClick();
		assertOpened(player);
	}

	private static void assertOpened(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each check sees only what was
		// started since the previous one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ActivityEqualizer.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void switchTurnsTheEffectsOnAndOff() {
		view(R.id.equalizer_switch).performClick();
		// The switch drives every effect: after reopening it is still checked and the bass boost
		// is enabled too.
		assertTrue(eq().getEnabled());
		reopen();
		assertTrue(this.<CompoundButton>view(R.id.equalizer_switch).isChecked());
		assertTrue(this.<BassBoost>effect("bassBoost").getEnabled());
		view(R.id.equalizer_switch).performClick();
		assertFalse(eq().getEnabled());
	}

	@Test
	public void builtInAndSavedPresetsSetNameBarsAndLevels() {
		choosePreset(9);
		assertEquals("Rock", presetName());
		short[] rock = { 500, 300, -100, 300, 500 };
		assertArrayEquals(rock, levels());
		// Progress maps the level linearly: a bar touched at its top reads 1 and 1500, and Rock's
		// 500 on band 0 gives 2000/3000, which fits (level + 1500) / 3000. After reopening, band
		// 2's -100 gives 1400/3000 by the same formula.
		assertEquals(2000 / 3000f, bar(0).getProgress(), 1e-4);
		view(R.id.equalizer_save).performClick();
		typeName("Loud");
		choosePreset(0);
		assertEquals("Normal", presetName());
		// Loud is the only saved preset, so it is at position 0.
		view(R.id.equalizer_load).performClick();
		pick(0);
		assertEquals("Loud", presetName());
		assertArrayEquals(rock, levels());
		reopen();
		assertEquals("Loud", presetName());
		assertArrayEquals(rock, levels());
		assertEquals(1400 / 3000f, bar(2).getProgress(), 1e-4);
	}

	@Test
	public void movingABarSetsItsBandCurveAndGainLabel() {
		ColorProgressBar bar = bar(2);
		// Touching the top sets the bar to full. The preset becomes Custom, and band 2 rises from
		// Normal's 0 to 1500 while the other bands keep Normal's values.
		touch(bar, bar.getWidth() / 2f, 0, 0);
		assertEquals(1f, bar.getProgress(), 0);
		assertEquals("Custom", presetName());
		assertArrayEquals(new short[] { 300, 0, 1500, 0, 300 }, levels());
		// Gain labels show the level divided by 100, so 1500 reads "15".
		assertEquals("15", ((String[]) ReflectionHelpers.getField(view(R.id.equalizer_effect), "gainLabels"))[2]);
		// The curve's highest point has to meet the raised thumb: its top lies within half a pixel
		// of the thumb's centre.
		RectF curve = new RectF();
		((Path) ReflectionHelpers.getField(view(R.id.equalizer_effect), "curvePath")).computeBounds(curve, true);
		assertEquals(bar.getThumbCenterY(), curve.top, 0.5f);
		reopen();
		assertEquals("Custom", presetName());
		assertArrayEquals(new short[] { 300, 0, 1500, 0, 300 }, levels());
		assertEquals(1f, bar(2).getProgress(), 1e-4);
	}

	@Test
	public void savingNeedsANewNameAndKeepsTheDialogUntilThen() {
		choosePreset(9);
		view(R.id.equalizer_save).performClick();
		// An empty name raises a toast and leaves the dialog open for another try.
		assertEquals("Please enter a name", typeName(""));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Saved", typeName("Loud"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Loud", presetName());
		view(R.id.equalizer_save).performClick();
		assertEquals("This name already exists", typeName("Loud"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// band3 holds the third band's -100 from Rock, so saving stores the levels and not just
		// the name.
		EqualizerPreset saved = EqualizerPresetStore.getInstance().getUserPresets().get(0);
		assertEquals("Loud", saved.name);
		assertEquals(-100, saved.band3);
		reopen();
		assertEquals("Loud", presetName());
	}

	@Test
	public void renamingASavedPresetRenamesTheCurrentOne() {
		view(R.id.equalizer_save).performClick();
		typeName("Mine");
		view(R.id.equalizer_edit).performClick();
		// The first pick chooses Mine in the saved list; the second chooses rename in the action
		// dialog that the first pick opened.
		pick(0);
		pick(0);
		assertEquals("Please enter a name", typeName(""));
		// Renaming to the preset's own current name is refused as already existing.
		assertEquals("This name already exists", typeName("Mine"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Renamed", typeName("Soft"));
		assertEquals("Soft", presetName());
		assertEquals("Soft", EqualizerPresetStore.getInstance().getUserPresets().get(0).name);
		reopen();
		assertEquals("Soft", presetName());
	}

	@Test
	public void deletingTheCurrentSavedPresetKeepsItsLevelsAsCustom() {
		choosePreset(9);
		view(R.id.equalizer_save).performClick();
		typeName("Loud");
		view(R.id.equalizer_edit).performClick();
		pick(0);
		// Deleting the current preset sets the name to Custom but keeps the Rock levels, which
		// band 4's 500 still shows after reopening.
		pick(1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("Custom", presetName());
		assertTrue(EqualizerPresetStore.getInstance().getUserPresets().isEmpty());
		reopen();
		assertEquals("Custom", presetName());
		assertEquals(500, levels()[4]);
	}

	@Test
	public void bassAndVirtualizerDialsSetTheirStrength() {
		turn(R.id.equalizer_bass);
		// Starting from -120 and 0, each quarter turn adds 90 degrees and 375: one turn gives 375
		// and two give 750 at 60 degrees.
		assertEquals(375, this.<BassBoost>effect("bassBoost").getRoundedStrength());
		turn(R.id.equalizer_virtualizer);
		turn(R.id.equalizer_virtualizer);
		assertEquals(750, this.<Virtualizer>effect("virtualizer").getRoundedStrength());
		reopen();
		assertEquals(-30, angle(R.id.equalizer_bass));
		assertEquals(60, angle(R.id.equalizer_virtualizer));
		assertEquals(375, this.<BassBoost>effect("bassBoost").getRoundedStrength());
	}

	@Test
	public void volumeDialSetsTheMusicVolume() {
		AudioManager audio = (AudioManager) screen.getSystemService("audio");
		// Stream 3 is AudioManager.STREAM_MUSIC; at volume 0 the reopened dial sits at its lowest
		// angle, -120.
		audio.setStreamVolume(3, 0, 0);
		reopen();
		assertEquals(-120, angle(R.id.equalizer_volume));
		turn(R.id.equalizer_volume);
		// A quarter turn from -120 sets volume 5. After reopening, the dial is placed from that
		// stored volume and sits at about -40, within one degree.
		assertEquals(5, audio.getStreamVolume(3));
		reopen();
		assertEquals(-40, angle(R.id.equalizer_volume), 1);
	}

	@Test
	public void resetGoesBackToNormalWithoutBassOrVirtualizer() {
		choosePreset(9);
		turn(R.id.equalizer_bass);
		turn(R.id.equalizer_virtualizer);
		view(R.id.equalizer_reset).performClick();
		assertEquals("Normal", presetName());
		// Reset restores Normal's levels and returns both dials to -120 with strength 0.
		assertArrayEquals(new short[] { 300, 0, 0, 0, 300 }, levels());
		assertEquals(-120, angle(R.id.equalizer_bass));
		assertEquals(0, this.<BassBoost>effect("bassBoost").getRoundedStrength());
		reopen();
		assertEquals("Normal", presetName());
		assertEquals(-120, angle(R.id.equalizer_virtualizer));
		assertEquals(0, this.<Virtualizer>effect("virtualizer").getRoundedStrength());
	}

	@Test
	public void aSongPlayingGetsTheSavedSettingsOnItsSession() {
		choosePreset(9);
		view(R.id.equalizer_switch).performClick();
		screen.finish();
		// The manager is reset as in reopen, but the screen is not built again, so the settings
		// have to reach the manager that playback creates.
		ReflectionHelpers.setStaticField(EqualizerManager.class, "instance", null);
		HostSongs.install("songs.txt");
		ScanMusicActivity.importMusic(RuntimeEnvironment.getApplication());
		// Play all on a freshly built home screen; HostServices.run then delivers the started
		// service so the player gets its session.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_local_play).performClick();
		HostServices.run();
		// Robolectric's effects on SDK 35 do not record their session: the manager's is read instead.
		EqualizerManager manager = ReflectionHelpers.getStaticField(EqualizerManager.class, "instance");
		assertEquals(MyApplication.instance.getPlayer().getAudioSessionId(), (int) ReflectionHelpers.getField(manager, "sessionId"));
		Equalizer eq = ReflectionHelpers.getField(manager, "equalizer");
		assertTrue(eq.getEnabled());
		// Band 2 holds Rock's -100, so the chosen preset, not Normal, was applied to the player's
		// session.
		assertEquals(-100, eq.getBandLevel((short) 2));
	}

	@Implements(BassBoost.class)
	public static class BrokenBassBoost {
		@Implementation
		protected void __constructor__(int priority, int session) {
			throw new UnsupportedOperationException("no bass boost");
		}
	}

	@Test
	@Config(shadows = BrokenBassBoost.class)
	public void anEffectThatCannotBeMadeShowsTheErrorDialog() {
		// The failure happens while @Before builds the screen, so the dialog is already showing
		// when the test body starts.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Counting from the end, 1 is the message text and 0 is the button after it.
		assertEquals(screen.getString(R.string.equize_failed_tip), inDialog(TextView.class, 1).getText().toString());
		inDialog(TextView.class, 0).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(screen.isFinishing());
	}
}
