/*
 * Keeps values in one static map keyed by string; a put replaces any earlier value under the same
 * key, and get returns null for a missing key.
 */
package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, e.g. across a screen rotation.
 */
public final class DataCache {
	private static final Map<String, Object> cache = new HashMap<>();

	public static void put(String key, Object value) {
		cache.put(key, value);
	}

	public static Object get(String key) {
		return cache.get(key);
	}
}
