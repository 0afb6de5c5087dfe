/*
 * Each request builds a key from the album id or the set plus the target size, marks the view with
 * it and shows the default image at once. It then decodes on one background thread and posts the
 * result to the main thread, where the result is dropped if the view's tag has changed since.
 * Decoded bitmaps are cached by album and size.
 */
package com.prisario.music.model.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album art into image views off the UI thread: the media store's art of the song's album
 * (for a set, of the album of its first song), else the given default image. The request is kept
 * as the view's tag, so a recycled view shows only its latest request; callers that then set a
 * fixed image set the tag to "" first.
 */
public final class MusicImageLoader {
	/** The side of a list row's image, in pixels. */
	public static int defaultSize = (int) (56 * Resources.getSystem().getDisplayMetrics().density);
	private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
	/**
	 * A single thread, so requests decode one at a time, in the order they were made.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A budget of 8 << 20 = 8,388,608 bytes, measured by each bitmap's byte count rather than by
	 * the number of entries.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 << 20) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static void loadImage(ImageView view, Music music, int defaultRes) {
		load(view, null, music.getAlbumId(), defaultSize, defaultSize, defaultRes);
	}

	public static void loadImage(ImageView view, MusicSet set, int defaultRes) {
		load(view, set, 0, defaultSize, defaultSize, defaultRes);
	}

	public static void loadImage(ImageView view, MusicSet set, int width, int height, int defaultRes) {
		load(view, set, 0, width, height, defaultRes);
	}

	private static void load(final ImageView view, final MusicSet set, final long albumId, final int width,
			final int height, final int defaultRes) {
		// Album 42 at 147 by 147 gives "a42@147x147". Sets use their id and name, because a set's
		// album is only looked up later.
		final String key = (set == null ? "a" + albumId : "s" + set.getId() + "/" + set.getName()) + "@" + width + "x" + height;
		// A view already showing this request keeps its image until the new result arrives.
		if (!key.equals(view.getTag())) {
			view.setTag(key);
			view.setImageResource(defaultRes);
		}
		// The resolver is taken here, on the calling thread, so the worker never touches the view.
		final ContentResolver resolver = view.getContext().getContentResolver();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A set's album is looked up on the worker, because that reads the set's song
				// list.
				final Bitmap bitmap = decode(resolver, set == null ? albumId : findAlbumId(set), width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(view.getTag()))
							return;
						if (bitmap != null)
							view.setImageBitmap(bitmap);
						else
							view.setImageResource(defaultRes);
					}
				});
			}
		});
	}

	private static long findAlbumId(MusicSet set) {
		// The first song with a positive album id wins. When no song has one, 0 comes back, which
		// decode turns into null and so into the default image.
		for (Music music : EqualizerPresetStore.getInstance().getMusicList(set)) {
			if (music.getAlbumId() > 0)
				return music.getAlbumId();
		}
		return 0;
	}

	/** The album's art scaled down to about the given size, or null when it has none. */
	private static Bitmap decode(ContentResolver resolver, long albumId, int width, int height) {
		if (albumId <= 0)
			return null;
		// This key has no "a" or "s" prefix, so a song and a set that resolve to the same album
		// and size share one entry.
		String key = albumId + "@" + width + "x" + height;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null)
			return bitmap;
		Uri uri = ContentUris.withAppendedId(ALBUM_ART, albumId);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image's size and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Halves the size while the next halving still covers the target. Art of 1000 by 1000
			// for 147 by 147 goes 1, 2, 4 and stops there, since 1000 / 8 = 125 < 147, so it
			// decodes at about 250 by 250. The targets are floored at 1 so that a zero size cannot
			// keep the loop going.
			while (options.outWidth / (options.inSampleSize * 2) >= Math.max(width, 1)
					&& options.outHeight / (options.inSampleSize * 2) >= Math.max(height, 1))
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			return null;
		}
		if (bitmap != null)
			cache.put(key, bitmap);
		return bitmap;
	}
}
