// Stand-in for a part of the phone that Robolectric lacks (test scope): see the class comment.
package com.prisario.music.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the phone's media store (authority "media"), which Robolectric lacks. It keeps the
 * audio rows that the phone's media scanner would have found in an in-memory SQLite table, and
 * answers inserts and queries on MediaStore.Audio.Media.EXTERNAL_CONTENT_URI and on a single song's
 * uri (…/audio/media/&lt;id&gt;).
 * <p>
 * Columns (MediaStore.Audio.Media / AudioColumns names): _id, title, artist, album, album_id, genre,
 * duration (ms), _data (absolute path), date_added (seconds).
 */
public class MediaStoreProvider extends ContentProvider {
	static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.AudioColumns.GENRE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DATE_ADDED };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "external/audio/media", 1);
		MATCHER.addURI("media", "external/audio/media/#", 2);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The null database name gives an in-memory SQLite database, so every row is lost with the
		// provider, unlike the phone's media store, which keeps its rows on disk.
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
						+ " album TEXT, album_id INTEGER, genre TEXT, duration INTEGER, _data TEXT, date_added INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case 1:
			return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
		case 2:
			return db.query("audio", projection, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, null);
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != 1)
			return null;
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes no row and returns 0, unlike Android's media store, which updates the matching
		// rows and returns their count.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0, unlike Android's media store, which removes the matching
		// rows and returns their count.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == 2 ? "audio/mpeg" : null;
	}
}
