/*
 * Groups small static helpers. They give the storage permission set for the running API level,
 * check that grant and fall back to showing DocumentDialogTask, resolve a uri to a file path
 * through the content resolver, build a song's media-store uri and set a song as the ringtone.
 * Both the grant check and getPath post DocumentDialogTask with runOnUiThread, so they can be
 * called from a background thread.
 */
package com.prisario.music.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Text and media helpers.
 */
public final class StringUtil {
	/** The permissions the app reads the phone's songs and pictures with. */
	public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= 33
			? new String[] { "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES" }
			: new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };

	/** True when the app may read them; else asks the user for the grant and returns false. */
	public static boolean checkStorageGrant(Activity activity) {
		// Only the first permission is checked. On API 33 and up that is the audio permission, so
		// the images permission does not change the result.
		if (ContextCompat.checkSelfPermission(activity, STORAGE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The dialog is shown later on the UI thread, and false is returned at once, before the
		// user answers.
		activity.runOnUiThread(new DocumentDialogTask(activity));
		return false;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** The file path behind a file or media content uri, or null. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file uri carries the path itself, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, so column 0 holds the path; an empty cursor or a
			// null one falls through to return null.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (SecurityException e) {
			// Reading shared storage needs the user's grant: ask for it.
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new DocumentDialogTask((Activity) context));
			}
		} catch (Exception e) {
			// Any other failure is printed, and the method returns null.
			e.printStackTrace();
		} finally {
			// The finally block runs on every path, including the return inside the try, so the
			// cursor is always closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** The media store's content uri of the song with this id, as the song is shared outside the app. */
	public static Uri getMusicUri(int musicId) {
		// Id 42 gives the external audio content uri with /42 appended.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
	}

	/**
	 * Makes the song with this media-store id the phone's ringtone; false when that is refused.
	 * Without the user's grant to change system settings, opens the screen that gives it instead.
	 */
	public static boolean setRingtone(Context context, int musicId) {
		// From API 23 on, setting the ringtone needs the write-settings grant. Without it the user
		// is sent to the grant screen and false is returned, so the caller has to try again once
		// the grant is given.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
			context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
			return false;
		}
		try {
			Uri uri = getMusicUri(musicId);
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
