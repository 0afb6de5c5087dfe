// Stand-in for a part of the phone that Robolectric lacks (test scope): see the class comment.
package com.prisario.music.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.music.util.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone around the app: its songs and the device values Robolectric leaves at zero.
 * install() reads a song list (a file path, else a class path resource), one song a line:
 * {@code title|artist|album|genre|durationMs|path}, path relative to the external storage folder;
 * a line {@code lrc:<song path>|<lrc lines joined by \n>} writes the song's .lrc file beside it;
 * lines starting with # are comments. It registers the media store stand-in, puts the songs into it
 * as the phone's media scanner would (albums numbered in order of appearance), creates the song
 * files, and tells the MediaPlayer shadow each song's duration.
 */
public final class HostSongs {
	private HostSongs() {
	}

	/** Installs the songs of the list; returns their rows as inserted (column name to value). */
	public static List<ContentValues> install(String resource) {
		try {
			return insertSongs(resource);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<ContentValues> insertSongs(String resource) throws IOException {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// the user has granted what the app asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringUtil.STORAGE_PERMISSIONS);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowSettings.setCanDrawOverlays(true);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		File root = Environment.getExternalStorageDirectory();
		InputStream in = new File(resource).isFile() ? new FileInputStream(resource)
				: HostSongs.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new IOException("no song list " + resource);
		List<ContentValues> songs = new ArrayList<>();
		Map<String, Integer> albums = new HashMap<>();
		final Map<DataSource, Integer> durations = new HashMap<>();
		long now = System.currentTimeMillis() / 1000;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (line.startsWith("lrc:")) {
				String song = new File(root, f[0].substring(4)).getPath();
				write(new File(song.substring(0, song.lastIndexOf('.')) + ".lrc"), f[1].replace("\\n", "\n"));
				continue;
			}
			File file = new File(root, f[5]);
			// The song files are left empty. Android's media scanner reads each file's tags and
			// duration, but here they come from the list line instead.
			write(file, "");
			if (!albums.containsKey(f[2]))
				albums.put(f[2], albums.size() + 1);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Audio.Media.TITLE, f[0]);
			v.put(MediaStore.Audio.Media.ARTIST, f[1]);
			v.put(MediaStore.Audio.Media.ALBUM, f[2]);
			v.put(MediaStore.Audio.Media.ALBUM_ID, albums.get(f[2]));
			v.put(MediaStore.Audio.AudioColumns.GENRE, f[3]);
			v.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(f[4]));
			v.put(MediaStore.Audio.Media.DATA, file.getPath());
			// the first song of the list is the newest
			v.put(MediaStore.Audio.Media.DATE_ADDED, now - songs.size() * 60);
			resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
			songs.add(v);
			durations.put(DataSource.toDataSource(file.getPath()), Integer.parseInt(f[4]));
		}
		reader.close();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				Integer duration = durations.get(source);
				return duration == null ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
			}
		});
		return songs;
	}

	/** Gives an equalizer the values of a phone: levels -15..15 dB, five bands at 60 Hz to 14 kHz. */
	public static void giveEqualizerValues(Equalizer equalizer) {
		equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
				.putShort((short) -1500).putShort((short) 1500).array());
		int[] milliHz = { 60000, 230000, 910000, 3600000, 14000000 };
		for (short band = 0; band < equalizer.getNumberOfBands(); band++)
			equalizer.setParameter(new int[] { Equalizer.PARAM_CENTER_FREQ, band }, new int[] { milliHz[band % 5] });
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}
