/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

/** What to load: a file path, or a path inside the app's assets when scheme is "assets". */
public class ImageRequest {
	public String path;
	public int width;
	public int height;
	public Bitmap.Config config = Bitmap.Config.ARGB_8888;
	public String scheme = "file";
	public int defaultImageRes;
}
