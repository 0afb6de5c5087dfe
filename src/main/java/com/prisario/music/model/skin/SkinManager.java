/*
 * Reads and writes the skin choice and turns it into a SkinStyle. User image paths are kept as one
 * newline-separated string. The current image skin is kept as a type and path pair, which
 * getCurrentImageSkin checks against the live list of skins, falling back to the first skin when
 * it no longer matches. loadSkinDrawable decodes images, scales large ones down, and keeps the
 * last result in static fields shared by all callers.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin, kept in the "skin" preferences: the type (0 a plain colour, 1 an image), the
 * theme colour of colour skins, the custom colour drawn over image skins, the image files the user
 * added and the current image skin. The setters only store; callers then call notifySkinChanged.
 */
public final class SkinManager {
	private static final String ASSET_DIR = "skin";
	/**
	 * Default for both the theme colour and the custom colour when none is stored.
	 */
	private static final int DEFAULT_COLOR = 0xff1a9ef1;
	// The last background loaded, so dragging a colour bar over an image skin does not decode it
	// again on every move.
	private static SkinEntry loadedEntry;
	/**
	 * Paired with loadedEntry; both are set together, and only after a successful decode.
	 */
	private static Drawable loadedDrawable;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	public static int getSkinType(Context context) {
		return prefs(context).getInt("skin_type", 0);
	}

	public static void setSkinType(Context context, int type) {
		prefs(context).edit().putInt("skin_type", type).apply();
	}

	public static int getThemeColor(Context context) {
		return prefs(context).getInt("theme_color", DEFAULT_COLOR);
	}

	public static void setThemeColor(Context context, int color) {
		prefs(context).edit().putInt("theme_color", color).apply();
	}

	public static int getCustomColor(Context context) {
		return prefs(context).getInt("custom_color", DEFAULT_COLOR);
	}

	public static void setCustomColor(Context context, int color) {
		prefs(context).edit().putInt("custom_color", color).apply();
	}

	private static SkinEntry newEntry(int type, String path) {
		SkinEntry entry = new SkinEntry();
		entry.type = type;
		entry.path = path;
		return entry;
	}

	private static List<String> getFilePaths(Context context) {
		List<String> paths = new ArrayList<>();
		// An empty stored string splits into one empty piece, which the length check drops, as it
		// does empty pieces between two newlines.
		String stored = prefs(context).getString("image_skins", "");
		for (String path : stored.split("\n")) {
			if (path.length() > 0) {
				paths.add(path);
			}
		}
		return paths;
	}

	private static void setFilePaths(Context context, List<String> paths) {
		StringBuilder builder = new StringBuilder();
		for (String path : paths) {
			// Every path is followed by a newline, and split drops the trailing empty piece on
			// read.
			builder.append(path).append('\n');
		}
		prefs(context).edit().putString("image_skins", builder.toString()).apply();
	}

	/**
	 * The built-in skins (assets/skin, by name) first, then the files the user added, oldest first.
	 */
	public static List<SkinEntry> getImageSkins(Context context) {
		List<SkinEntry> skins = new ArrayList<>();
		try {
			String[] names = context.getAssets().list(ASSET_DIR);
			// Asset names are sorted so the built-in skins keep a fixed order.
			Arrays.sort(names);
			for (String name : names) {
				skins.add(newEntry(0, ASSET_DIR + "/" + name));
			}
		} catch (IOException e) {
			// If the asset folder cannot be listed, only the user's files are returned.
			e.printStackTrace();
		}
		for (String path : getFilePaths(context)) {
			skins.add(newEntry(1, path));
		}
		return skins;
	}

	/**
	 * Adds an image file as a skin and makes it the current image skin.
	 */
	public static void addImageSkin(Context context, SkinEntry entry) {
		List<String> paths = getFilePaths(context);
		// A path already stored is not added again, but the entry still becomes current.
		if (!paths.contains(entry.path)) {
			paths.add(entry.path);
			setFilePaths(context, paths);
		}
		setCurrentImageSkin(context, entry);
	}

	/**
	 * Removes a skin the user added; if it was the current one, the first skin takes its place.
	 */
	public static void deleteSkin(Context context, SkinEntry entry) {
		List<String> paths = getFilePaths(context);
		// Only user-added entries (type 1) are removed; built-in ones stay. The stored current
		// skin is left as it is, and getCurrentImageSkin stops matching it once the path is gone.
		if (entry.type == 1 && paths.remove(entry.path)) {
			setFilePaths(context, paths);
		}
	}

	/**
	 * The stored current image skin, or the first skin when none is stored or it was deleted.
	 */
	public static SkinEntry getCurrentImageSkin(Context context) {
		List<SkinEntry> skins = getImageSkins(context);
		// Rebuilt from the stored pair. With nothing stored the path is null, which no listed
		// entry has, so the first skin is used.
		SkinEntry current = newEntry(prefs(context).getInt("current_type", 0),
				prefs(context).getString("current_path", null));
		if (skins.contains(current)) {
			return current;
		}
		// Null only when there are no built-in skins and no user files.
		return skins.isEmpty() ? null : skins.get(0);
	}

	public static void setCurrentImageSkin(Context context, SkinEntry entry) {
		prefs(context).edit().putInt("current_type", entry.type).putString("current_path", entry.path).apply();
	}

	private static Bitmap decode(Context context, SkinEntry entry, BitmapFactory.Options options)
			throws IOException {
		InputStream in = entry.type == 0 ? context.getAssets().open(entry.path)
				: new FileInputStream(entry.path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed whether or not decoding succeeds; a failure to open throws
			// before the try.
			in.close();
		}
	}

	/**
	 * The skin's image as a drawable, scaled down to about the screen width; null when it cannot be
	 * read.
	 */
	public static Drawable loadSkinDrawable(Context context, SkinEntry entry) {
		if (entry == null) {
			return null;
		}
		// For the same entry as last time, the cached drawable is returned without reading the
		// file.
		if (entry.equals(loadedEntry)) {
			return loadedDrawable;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size into outWidth, without making a bitmap.
			options.inJustDecodeBounds = true;
			decode(context, entry, options);
			int width = context.getResources().getDisplayMetrics().widthPixels;
			options.inSampleSize = 1;
			// Doubles the sample size while halving again would still leave at least the screen
			// width. A 4000 px image on a 1080 px screen gets 2 (2000 px), since 4000 / 4 = 1000
			// is below 1080.
			while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(context, entry, options);
			// A file that does not decode gives null, and the cache is left unchanged.
			if (bitmap == null) {
				return null;
			}
			loadedDrawable = new BitmapDrawable(context.getResources(), bitmap);
			loadedEntry = entry;
			return loadedDrawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The current skin: a colour skin has the theme colour and no background (day mode); an image
	 * skin has the custom colour over the current image skin.
	 */
	public static SkinStyle createSkinStyle(Context context) {
		SkinStyle skin = new SkinStyle();
		// Any stored type other than 1 is treated as a colour skin, whose background is not set
		// here.
		if (getSkinType(context) == 1) {
			skin.color = getCustomColor(context);
			skin.background = loadSkinDrawable(context, getCurrentImageSkin(context));
		} else {
			skin.color = getThemeColor(context);
		}
		return skin;
	}
}
