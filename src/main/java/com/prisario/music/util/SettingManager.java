/*
 * Reads and writes the user's settings in the private preferences file named setting, with one
 * getter and one setter per key. Every setter writes through apply. getInstance hands out one
 * shared instance bound to MyApplication.instance, and builds a new one whenever that object has
 * changed, so callers never hold preferences of an old context. The per-list settings (view mode
 * and sort type) append the set id to their key, so each set keeps its own value.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/**
 * The user's settings, kept in the app's preferences.
 */
public final class SettingManager {
	private static SettingManager instance;
	private final Context context;
	private final SharedPreferences preferences;

	private SettingManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static synchronized SettingManager getInstance() {
		// The reference check rebuilds the instance whenever MyApplication.instance is no longer
		// the context it was made with, and synchronized keeps two threads from building it at
		// once.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new SettingManager(MyApplication.instance);
		}
		return instance;
	}

	/**
	 * 0 means no end time has been stored.
	 */
	public long getSleepEndTime() {
		return preferences.getLong("sleep_end_time", 0L);
	}

	/**
	 * apply writes to disk in the background, but a read made right after it already sees the new
	 * value from memory.
	 */
	public void setSleepEndTime(long time) {
		preferences.edit().putLong("sleep_end_time", time).apply();
	}

	public void setSleepMinutes(int minutes) {
		preferences.edit().putInt("sleep_minutes", minutes).apply();
	}

	public boolean isDeskLrcEnabled() {
		return preferences.getBoolean("desk_lrc", false);
	}

	public void setDeskLrcEnabled(boolean enabled) {
		preferences.edit().putBoolean("desk_lrc", enabled).apply();
	}

	public boolean isLargeLyrics() {
		// Large lyrics default to on, while the other flags here default to off.
		return preferences.getBoolean("large_lyrics", true);
	}

	public void setLargeLyrics(boolean large) {
		preferences.edit().putBoolean("large_lyrics", large).apply();
	}

	public boolean isContentModeOn() {
		return preferences.getBoolean("content_mode", false);
	}

	public void setContentModeOn(boolean on) {
		preferences.edit().putBoolean("content_mode", on).apply();
	}

	/** 0 list, 1 grid, per set id. */
	public int getViewMode(int setId) {
		// Set id 3 reads the key view_mode3, and a set with no stored mode gets 0.
		return preferences.getInt("view_mode" + setId, 0);
	}

	public void setViewMode(int setId, int mode) {
		preferences.edit().putInt("view_mode" + setId, mode).apply();
	}

	public int getSortType(int setId) {
		return preferences.getInt("sort_type" + setId, 0);
	}

	public void setSortType(int setId, int type) {
		preferences.edit().putInt("sort_type" + setId, type).apply();
	}

	public int getPlayMode() {
		return preferences.getInt("play_mode", 0);
	}

	public void setPlayMode(int mode) {
		preferences.edit().putInt("play_mode", mode).apply();
	}

	public boolean isGuideShown() {
		return preferences.getBoolean("guide_shown", false);
	}

	public void setGuideShown(boolean shown) {
		preferences.edit().putBoolean("guide_shown", shown).apply();
	}
}
