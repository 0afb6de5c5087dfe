/*
 * Creates the built-in music sets with localised names and picks a title string for category ids.
 * It also converts a set's id, name, description and song count to and from a JSON string, using
 * the keys id, name, des and musicCount.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;

import org.json.JSONException;
import org.json.JSONObject;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Built-in sets use fixed ids: 1 favourites, -1 all songs, -2 recently played, -3 recently added.
 */
public final class PlaylistUtil {

	public final static MusicSet createDefault(Context context) {
		return new MusicSet(1, context.getString(R.string.Base_TextAppearance_AppCompat_Menu));
	}
	
	public final static MusicSet createRecentlyPlayed(Context context) {
		return new MusicSet(-2, context.getString(R.string.Base_Animation_AppCompat_Tooltip));
	}
	
	public final static MusicSet createRecentlyAdded(Context context) {
		return new MusicSet(-3, context.getString(R.string.Base_TextAppearance_AppCompat_SearchResult_Subtitle));
	}
	
	public final static MusicSet createAllSongs(Context context) {
		return new MusicSet(-1, context.getString(R.string.Base_TextAppearance_AppCompat_Large));
	}
	
	public static int getTitleRes(int id) {
		// Ids -6, -5, -4 and -8 each have their own title; every other id, including the built-in
		// set ids, falls back to one shared default.
		switch (id) {
		case -6:
			return R.string.Base_TextAppearance_AppCompat_Medium;
		case -5:
			return R.string.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
		case -4:
			return R.string.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
		case -8:
			return R.string.TextAppearance_AppCompat_Subhead_Inverse;
		}
		return R.string.Base_Widget_AppCompat_EditText;
	}
	
	public static MusicSet fromJson(String jsonStr) {
		MusicSet playlist = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int id = jsonObject.getInt("id");
			String name = jsonObject.getString("name");
			String des = null;
			// The description is optional; when it is absent, des stays null.
			if (jsonObject.has("des")) {
				des = jsonObject.getString("des");
			}
			int size = jsonObject.getInt("musicCount");
			playlist = new MusicSet(id, name, size, des);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing id, name or musicCount gives an empty set instead of
			// null.
			playlist = MusicSet.createEmpty();
		}
		return playlist;
	}
	
	public static String toJson(MusicSet playlist) {
		String jsonString = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", playlist.getId());
			jsonObject.put("name", playlist.getName());
			// Android's JSONObject drops the key when the value is null, so a set without a
			// description is written without des, and fromJson reads that back as null.
			jsonObject.put("des", playlist.getDescription());
			jsonObject.put("musicCount", playlist.getMusicCount());
			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when building the object throws.
		return jsonString;
	}
	
}
