/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image at about the requested size off the UI thread. The default image shows meanwhile
 * and on failure; a view reused for another request shows only the latest one.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	public void displayImage(final ImageView view, final ImageRequest request) {
		final String key = request.scheme + ":" + request.path;
		view.setTag(key);
		view.setImageResource(request.defaultImageRes);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(view, request);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(ImageView view, ImageRequest request) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = request.config;
			options.inJustDecodeBounds = true;
			open(view, request, options);
			int sample = 1;
			while (request.width > 0 && options.outWidth / (sample * 2) >= request.width
					&& options.outHeight / (sample * 2) >= request.height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return open(view, request, options);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap open(ImageView view, ImageRequest request, BitmapFactory.Options options) throws Exception {
		if ("assets".equals(request.scheme)) {
			InputStream in = view.getContext().getAssets().open(request.path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		}
		return BitmapFactory.decodeFile(request.path, options);
	}
}
