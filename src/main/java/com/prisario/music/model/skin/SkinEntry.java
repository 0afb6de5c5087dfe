/*
 * Identifies an image skin by its kind and path, with value equality.
 */
package com.prisario.music.model.skin;

/**
 * An image skin: type 0 is a built-in image under assets (path relative to the assets folder),
 * type 1 an image file the user added (absolute path).
 */
public final class SkinEntry {
	public int type;
	public String path;

	@Override
	public boolean equals(Object o) {
		// Equality by type and path, with null paths equal, lets SkinManager find a rebuilt entry
		// in a list and reuse its cached image.
		if (!(o instanceof SkinEntry)) {
			return false;
		}
		SkinEntry other = (SkinEntry) o;
		return type == other.type && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return 31 * type + (path == null ? 0 : path.hashCode());
	}
}
