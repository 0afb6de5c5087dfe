/*
 * load reads the lyrics on a background executor and posts the result to the main thread. The
 * result is applied only if the view's tag still holds the same song path. read turns the time
 * tags at the start of each line into entries of a time-sorted map, then copies them into an
 * LrcListener. A line with several tags appears once for each of its times; lines with no leading
 * tag are skipped.
 */
package com.prisario.music.model.lrc;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.widget.SkinNotifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a song's lyrics from the .lrc file beside it (same name), whose lines start with one or
 * more [mm:ss.xx] times.
 */
public final class LrcLoader {
	/**
	 * Minutes, then seconds with an optional fraction; a tag without digits here does not match.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Loads the song's lyrics off the UI thread into the view, unless the view has moved on. */
	public static void load(final Music music, final LrcView view) {
		final String path = music.getPath();
		// The tag marks the latest request, so an older load that finishes later is discarded.
		view.setTag(path);
		SkinNotifier.execute(new Runnable() {
			@Override
			public void run() {
				final LrcListener lrc = read(music);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null path never matches, so a song without a path never gets lyrics
						// here.
						if (path != null && path.equals(view.getTag())) {
							view.setLrc(lrc);
						}
					}
				});
			}
		});
	}

	/** The .lrc file beside the song. */
	public static File getLrcFile(Music music) {
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		// "/music/song.mp3" gives "/music/song.lrc". A dot that comes before the last slash
		// belongs to a folder, so "/music/a.b/song" gives "/music/a.b/song.lrc".
		return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
	}

	/** The song's lyrics, or null when it has no .lrc file. */
	public static LrcListener read(Music music) {
		if (music == null || music.getPath() == null) {
			return null;
		}
		File file = getLrcFile(music);
		if (!file.isFile()) {
			return null;
		}
		// Sorted by time, which indexAt's forward walk needs; for a repeated time, the line read
		// last is kept.
		TreeMap<Long, String> timed = new TreeMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = TIME.matcher(line);
				List<Long> lineTimes = new ArrayList<>();
				int end = 0;
				// The tags must follow one another from the start of the line.
				// "[01:02.50][01:30]Hi" gives 62500 and 90000 ms, both with the text "Hi"; a tag
				// that comes after text ends the loop.
				while (matcher.find() && matcher.start() == end) {
					lineTimes.add(Long.parseLong(matcher.group(1)) * 60000L
							+ Math.round(Double.parseDouble(matcher.group(2)) * 1000));
					end = matcher.end();
				}
				for (Long time : lineTimes) {
					timed.put(time, line.substring(end).trim());
				}
			}
		} catch (IOException e) {
			return null;
		}
		LrcListener lrc = new LrcListener();
		for (Map.Entry<Long, String> entry : timed.entrySet()) {
			lrc.times.add(entry.getKey());
			lrc.lines.add(entry.getValue());
		}
		return lrc;
	}
}
