/*
 * One SQLiteOpenHelper sits behind a per-application singleton, and every method goes through
 * getDatabase, which returns the same writable handle. Song lists come from queryMusic, which maps
 * whole music rows into Music, while the set lists group that table by the column getColumn picks.
 * Sort choices kept by SettingManager are read each time a query runs, so a changed setting shows
 * once the list reloads. insertMusics imports songs and, in the same transaction, drops the
 * playlist entries and play records of songs that are gone.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.util.SettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one database: the imported songs, the user's playlists and their song order
 * (favourites are playlist 1), the play records and the user's equalizer presets.
 * Set ids: -1 all songs, 1 favourites, -2 recently played, -3 recently added, -4 artists,
 * -5 albums, -6 folders (a folder set's name is its path), -8 genres, from 2 up the playlists.
 */
public final class EqualizerPresetStore {
	/** Recently added holds the newest songs, this many at most. */
	static final int RECENT_ADD_COUNT = 50;
	/**
	 * Indexed by the all-songs sort type: 0 title, 1 artist, 2 album, 3 newest added, the order of
	 * MusicSetMenu's four choices. NOCASE sorts "abba" next to "ABBA", and the later keys break
	 * ties.
	 */
	private static final String[] MUSIC_ORDERS = { "title COLLATE NOCASE", "artist COLLATE NOCASE, title COLLATE NOCASE",
			"album COLLATE NOCASE, title COLLATE NOCASE", "date_added DESC, _id DESC" };
	/**
	 * Replaced only inside synchronized getInstance.
	 */
	private static EqualizerPresetStore instance;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private EqualizerPresetStore(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// _id is taken from Music rather than generated; folder is derived from path at
				// import.
				db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
						+ " genre TEXT, duration INTEGER, path TEXT, folder TEXT, date_added INTEGER)");
				// AUTOINCREMENT keeps the ids of deleted playlists from being handed out again.
				db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)");
				// Playlist ids start at 2: 1 is the favourites.
				db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('playlist', 1)");
				// The composite key allows a song only once per playlist; sort holds the user's
				// order.
				db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort INTEGER,"
						+ " PRIMARY KEY (playlist_id, music_id))");
				// Rows are keyed by a set's s_id and are removed with their playlist in
				// deletePlaylist.
				db.execSQL("CREATE TABLE album_picture (s_id INTEGER, s_name TEXT, path TEXT)");
				// One row per song: a new play replaces the time, so recently played lists each
				// song once.
				db.execSQL("CREATE TABLE record (music_id INTEGER PRIMARY KEY, time INTEGER)");
				db.execSQL("CREATE TABLE equalizer_preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
						+ " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The store of the running application (a new application, as in each test, gets its own). */
	public static synchronized EqualizerPresetStore getInstance() {
		// Compared by identity: a different application object closes the old helper and builds a
		// new store around the new one.
		if (instance == null || instance.context != MyApplication.instance) {
			if (instance != null)
				instance.helper.close();
			instance = new EqualizerPresetStore(MyApplication.instance);
		}
		return instance;
	}

	/** The open database. It stays open for the app's life; closeDatabase leaves it open. */
	public SQLiteDatabase getDatabase() {
		// The first call creates the file and runs onCreate; later calls return the database that
		// is already open.
		return helper.getWritableDatabase();
	}

	/** Closes the cursor, if any. */
	public void closeDatabase(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	/** The database is shared by all threads and stays open, so this only ends the caller's use. */
	public void closeDatabase(SQLiteDatabase database) {
	}

	// ---- songs

	/** The column that names the sets of a category id, or null. */
	private static String getColumn(int type) {
		// Only the four grouped kinds have a column. Playlists, -1, -2, -3 and any other id give
		// null, which callers treat as no sets.
		switch (type) {
		case -4:
			return "artist";
		case -5:
			return "album";
		case -6:
			return "folder";
		case -8:
			return "genre";
		}
		return null;
	}

	private static String notNull(String text) {
		// Missing tags become '' so the != '' filters leave them out of every artist, album,
		// folder and genre set.
		return text == null ? "" : text;
	}

	/**
	 * Columns are read by name, so the SQL must return every music column, as * or m.* do; args
	 * fill the ? placeholders in order.
	 */
	private ArrayList<Music> queryMusic(String sql, String... args) {
		ArrayList<Music> list = new ArrayList<>();
		Cursor c = getDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				Music music = new Music();
				music.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
				music.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				music.setArtist(c.getString(c.getColumnIndexOrThrow("artist")));
				music.setAlbum(c.getString(c.getColumnIndexOrThrow("album")));
				music.setAlbumId(c.getLong(c.getColumnIndexOrThrow("album_id")));
				music.setGenre(c.getString(c.getColumnIndexOrThrow("genre")));
				music.setDuration(c.getInt(c.getColumnIndexOrThrow("duration")));
				music.setPath(c.getString(c.getColumnIndexOrThrow("path")));
				music.setDateAdded(c.getLong(c.getColumnIndexOrThrow("date_added")));
				list.add(music);
			}
		} finally {
			// Runs even when mapping throws, so the cursor never stays open.
			closeDatabase(c);
		}
		return list;
	}

	/**
	 * The songs of a set: playlists and favourites in their stored order, recently played newest
	 * play first, recently added newest first, the others in the one song order of all song lists.
	 */
	public ArrayList<Music> getMusicList(MusicSet set) {
		int id = set.getId();
		// Favourites (1) and playlists; p.rowid orders songs that share a sort value by insertion.
		if (id >= 1)
			return queryMusic("SELECT m.* FROM music m JOIN playlist_music p ON p.music_id = m._id"
					+ " WHERE p.playlist_id = ? ORDER BY p.sort, p.rowid", String.valueOf(id));
		if (id == -2)
			return queryMusic("SELECT m.* FROM music m JOIN record r ON r.music_id = m._id ORDER BY r.time DESC");
		if (id == -3)
			return queryMusic("SELECT * FROM music ORDER BY date_added DESC, _id DESC LIMIT " + RECENT_ADD_COUNT);
		int sort = SettingManager.getInstance().getSortType(-1);
		// A stored value outside the array falls back to title order, e.g. 7 gives index 0.
		String order = " ORDER BY " + MUSIC_ORDERS[sort >= 0 && sort < MUSIC_ORDERS.length ? sort : 0];
		if (id == -1)
			return queryMusic("SELECT * FROM music" + order);
		String column = getColumn(id);
		if (column == null)
			return new ArrayList<>();
		// column only ever comes from getColumn. A null name is sent as '', which matches the
		// songs whose tag was empty at import.
		return queryMusic("SELECT * FROM music WHERE " + column + " = ?" + order, notNull(set.getName()));
	}

	public ArrayList<Music> getAllMusic() {
		return getMusicList(new MusicSet(-1));
	}

	/** The number of songs in a set. */
	public int getMusicCount(int setId) {
		// The set made here has no name, so for -4, -5, -6 and -8 this counts the songs with an
		// empty tag; the other ids ignore the name.
		return getMusicList(new MusicSet(setId)).size();
	}

	/** -1: the number of songs; -4, -5, -6, -8: the number of artists, albums, folders, genres. */
	public int getMusicSetCount(int type) {
		if (type == -1)
			return (int) DatabaseUtils.queryNumEntries(getDatabase(), "music");
		String column = getColumn(type);
		if (column == null)
			return 0;
		// Empty tags add no set, and values that differ in case count separately, e.g. "Abba" and
		// "ABBA" make two, just as querySets groups them.
		return (int) DatabaseUtils.longForQuery(getDatabase(),
				"SELECT COUNT(DISTINCT " + column + ") FROM music WHERE " + column + " != ''", null);
	}

	private List<MusicSet> querySets(int type, String column, String where, String... args) {
		// Sort type 1 for this set type puts larger song counts first, with ties by name; any
		// other value sorts by name only.
		String order = SettingManager.getInstance().getSortType(type) == 1 ? "n DESC, " : "";
		// where must start with " AND" and match args; column 0 of the result is the name and
		// column 1 the count.
		Cursor c = getDatabase().rawQuery("SELECT " + column + ", COUNT(*) AS n FROM music WHERE " + column + " != ''" + where
				+ " GROUP BY " + column + " ORDER BY " + order + column + " COLLATE NOCASE", args);
		List<MusicSet> list = new ArrayList<>();
		try {
			while (c.moveToNext())
				list.add(new MusicSet(type, c.getString(0), c.getInt(1), null));
		} finally {
			closeDatabase(c);
		}
		return list;
	}

	/** The artists (-4), albums (-5), folders (-6) or genres (-8), each with its song count. */
	public List<MusicSet> getMusicSets(int type) {
		String column = getColumn(type);
		return column == null ? new ArrayList<MusicSet>() : querySets(type, column, "");
	}

	/** The albums of an artist. */
	public List<MusicSet> getMusicSets(String artist) {
		// Uses the album sort setting; the artist must match exactly, case included.
		return querySets(-5, "album", " AND artist = ?", artist);
	}

	/** Adds (or replaces) the songs, then drops the playlist entries and records of songs no longer stored. */
	public void insertMusics(List<Music> musics) {
		SQLiteDatabase db = getDatabase();
		// One transaction makes a large import a single commit, and the prune below sees all the
		// new rows.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (Music music : musics) {
				// The same ContentValues is reused; every key is put each time, so no value
				// carries over from the previous song.
				values.put("_id", music.getId());
				values.put("title", notNull(music.getTitle()));
				values.put("artist", notNull(music.getArtist()));
				values.put("album", notNull(music.getAlbum()));
				values.put("album_id", music.getAlbumId());
				values.put("genre", notNull(music.getGenre()));
				values.put("duration", music.getDuration());
				values.put("path", music.getPath());
				// The parent directory, e.g. /sdcard/Music/a.mp3 gives /sdcard/Music; a path with
				// no separator has no parent and stores ''.
				String folder = music.getPath() == null ? null : new File(music.getPath()).getParent();
				values.put("folder", notNull(folder));
				values.put("date_added", music.getDateAdded());
				// Replaces on the _id key, so a reimport overwrites the row, tag edits included.
				db.insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Runs after all the inserts, so only songs absent from the table lose their entries.
			db.execSQL("DELETE FROM playlist_music WHERE music_id NOT IN (SELECT _id FROM music)");
			db.execSQL("DELETE FROM record WHERE music_id NOT IN (SELECT _id FROM music)");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Empties the song table (playlists and records stay until insertMusics). */
	public void clearMusic() {
		getDatabase().delete("music", null, null);
	}

	/** Removes the song from the library, its playlists and its record. */
	public void deleteMusic(Music music) {
		String[] args = { String.valueOf(music.getId()) };
		SQLiteDatabase db = getDatabase();
		db.delete("music", "_id = ?", args);
		db.delete("playlist_music", "music_id = ?", args);
		db.delete("record", "music_id = ?", args);
	}

	/** Stores the song's title, artist, album and genre. */
	public void updateMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("title", notNull(music.getTitle()));
		values.put("artist", notNull(music.getArtist()));
		values.put("album", notNull(music.getAlbum()));
		values.put("genre", notNull(music.getGenre()));
		// Path, duration and the other columns are left as they are; an unknown id changes no row.
		getDatabase().update("music", values, "_id = ?", new String[] { String.valueOf(music.getId()) });
	}

	/** A time above 0 records a play of the song at that time; n = -1 clears its record. */
	public void updateRecord(int musicId, long time, int n) {
		// n below 0 wins over time; with n at 0 or more and time at 0 or less, nothing is written.
		if (n < 0) {
			getDatabase().delete("record", "music_id = ?", new String[] { String.valueOf(musicId) });
		} else if (time > 0) {
			ContentValues values = new ContentValues();
			values.put("music_id", musicId);
			values.put("time", time);
			getDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	// ---- playlists and favourites

	/** The user's playlists in their stored order, after the favourites when asked for. */
	public List<MusicSet> getPlaylists(boolean withFavourites) {
		List<MusicSet> list = new ArrayList<>();
		if (withFavourites) {
			// The favourites have no playlist row, so they are built apart and counted through
			// getMusicCount(1).
			MusicSet favourites = PlaylistUtil.createDefault(context);
			favourites.setMusicCount(getMusicCount(1));
			list.add(favourites);
		}
		// COUNT(m.music_id) skips the nulls of the LEFT JOIN, so an empty playlist counts 0.
		Cursor c = getDatabase().rawQuery("SELECT p._id, p.name, p.sort, COUNT(m.music_id) FROM playlist p"
				+ " LEFT JOIN playlist_music m ON m.playlist_id = p._id GROUP BY p._id ORDER BY p.sort, p._id", null);
		try {
			while (c.moveToNext()) {
				MusicSet set = new MusicSet(c.getInt(0), c.getString(1), c.getInt(3), null);
				set.setOrder(c.getInt(2));
				list.add(set);
			}
		} finally {
			closeDatabase(c);
		}
		return list;
	}

	public boolean isPlaylistExist(String name) {
		// Exact match on the name; the favourites have no row, so their name is never found here.
		return DatabaseUtils.queryNumEntries(getDatabase(), "playlist", "name = ?", new String[] { name }) > 0;
	}

	/** A new empty playlist, placed last. */
	public MusicSet createPlaylist(String name) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		// One past the highest sort, e.g. 0, 1, 2 give 3; an empty table gives 1.
		values.put("sort", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist", null));
		// If the insert fails, insert returns -1, which becomes the set's id.
		return new MusicSet((int) db.insert("playlist", null, values), name);
	}

	public void deletePlaylist(int id) {
		String[] args = { String.valueOf(id) };
		SQLiteDatabase db = getDatabase();
		db.delete("playlist", "_id = ?", args);
		// With id 1 no playlist row exists, but the favourites' songs are still removed.
		db.delete("playlist_music", "playlist_id = ?", args);
		db.delete("album_picture", "s_id = ?", args);
	}

	/** Stores the playlists' order as their order in the list (the favourites keep their place). */
	public void savePlaylistOrder(List<MusicSet> sets) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// The index becomes sort; a favourites entry in the list matches no row, so it only
			// shifts the numbers of the others.
			for (int i = 0; i < sets.size(); i++) {
				values.put("sort", i);
				db.update("playlist", values, "_id = ?", new String[] { String.valueOf(sets.get(i).getId()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores the order of the songs of a playlist or the favourites as their order in the list. */
	public void saveMusicOrder(MusicSet set, List<Music> musics) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < musics.size(); i++) {
				values.put("sort", i);
				// Songs not in the playlist match no row; songs missing from the list keep their
				// old sort.
				db.update("playlist_music", values, "playlist_id = ? AND music_id = ?",
						new String[] { String.valueOf(set.getId()), String.valueOf(musics.get(i).getId()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Adds the song at the end of the playlist; false when it is there already. */
	public boolean addMusicToPlaylist(int musicId, int playlistId) {
		SQLiteDatabase db = getDatabase();
		String[] args = { String.valueOf(playlistId), String.valueOf(musicId) };
		// Checked first, so a duplicate returns false instead of failing on the primary key.
		if (DatabaseUtils.queryNumEntries(db, "playlist_music", "playlist_id = ? AND music_id = ?", args) > 0)
			return false;
		ContentValues values = new ContentValues();
		values.put("playlist_id", playlistId);
		values.put("music_id", musicId);
		// Appended after the highest sort, e.g. 0, 1, 2 give 3; an empty playlist starts at 0.
		values.put("sort", DatabaseUtils.longForQuery(db,
				"SELECT IFNULL(MAX(sort), -1) + 1 FROM playlist_music WHERE playlist_id = ?", new String[] { args[0] }));
		return db.insert("playlist_music", null, values) != -1;
	}

	/** Adds the songs not yet in the playlist; true when any was added. */
	public boolean addListToPlaylist(List<Music> musics, int playlistId) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (Music music : musics)
				added |= addMusicToPlaylist(music.getId(), playlistId);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addMusicsToPlaylist(List<Music> musics, MusicSet playlist) {
		return addListToPlaylist(musics, playlist.getId());
	}

	public boolean addSetToPlaylist(MusicSet from, MusicSet to) {
		// Copies the songs of any set in that set's order; songs already present are skipped.
		return addMusicsToPlaylist(getMusicList(from), to);
	}

	public void removeFromPlaylist(int musicId, int playlistId) {
		getDatabase().delete("playlist_music", "playlist_id = ? AND music_id = ?",
				new String[] { String.valueOf(playlistId), String.valueOf(musicId) });
	}

	public boolean isFavourite(int musicId) {
		return DatabaseUtils.queryNumEntries(getDatabase(), "playlist_music", "playlist_id = 1 AND music_id = ?",
				new String[] { String.valueOf(musicId) }) > 0;
	}

	public void setFavourite(int musicId, boolean favourite) {
		if (favourite)
			addMusicToPlaylist(musicId, 1);
		else
			removeFromPlaylist(musicId, 1);
	}

	// ---- equalizer presets

	public boolean hasPreset(String name) {
		return DatabaseUtils.queryNumEntries(getDatabase(), "equalizer_preset", "name = ?", new String[] { name }) > 0;
	}

	/** The presets the user saved, oldest first. */
	public ArrayList<EqualizerPreset> getUserPresets() {
		ArrayList<EqualizerPreset> list = new ArrayList<>();
		// With AUTOINCREMENT, _id order is the order of saving.
		Cursor c = getDatabase().rawQuery("SELECT _id, name, band1, band2, band3, band4, band5 FROM equalizer_preset ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				EqualizerPreset preset = new EqualizerPreset();
				preset.id = c.getInt(0);
				preset.name = c.getString(1);
				preset.band1 = c.getInt(2);
				preset.band2 = c.getInt(3);
				preset.band3 = c.getInt(4);
				preset.band4 = c.getInt(5);
				preset.band5 = c.getInt(6);
				list.add(preset);
			}
		} finally {
			closeDatabase(c);
		}
		return list;
	}

	/** Every stored preset; the built-in presets are not stored (they are the equalizer's names array). */
	public ArrayList<EqualizerPreset> getAllPresets() {
		return getUserPresets();
	}

	/** Inserts a new preset (id 0, which then gets its id) or updates a stored one. */
	public void savePreset(EqualizerPreset preset) {
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		values.put("band1", preset.band1);
		values.put("band2", preset.band2);
		values.put("band3", preset.band3);
		values.put("band4", preset.band4);
		values.put("band5", preset.band5);
		// A negative id also inserts; a failed insert leaves the id at -1.
		if (preset.id > 0)
			getDatabase().update("equalizer_preset", values, "_id = ?", new String[] { String.valueOf(preset.id) });
		else
			preset.id = (int) getDatabase().insert("equalizer_preset", null, values);
	}

	public void deletePreset(EqualizerPreset preset) {
		// A preset with no id is matched by name, which removes every stored preset of that name.
		if (preset.id > 0)
			getDatabase().delete("equalizer_preset", "_id = ?", new String[] { String.valueOf(preset.id) });
		else
			getDatabase().delete("equalizer_preset", "name = ?", new String[] { preset.name });
	}
}
