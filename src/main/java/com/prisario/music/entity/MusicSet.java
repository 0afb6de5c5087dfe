/*
 * Value object for any song list: the id picks the kind of list, and the name picks the member
 * within kinds such as artists. musicCount and order only hold what the creator passes;
 * EqualizerPresetStore fills them from its queries.
 */
package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.PlaylistUtil;

import java.io.Serializable;

/**
 * A list of songs: one of the built-in lists, an artist, album, folder or genre (all sets of one
 * kind share the kind's id and differ by name; a folder's name is its path), or a user playlist.
 * Two sets are equal when both id and name are.
 */
public class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int musicCount;
	private String description;
	/**
	 * Position among playlists, from playlist.sort in getPlaylists; 0 for sets built elsewhere.
	 */
	private int order;

	public MusicSet(int id) {
		this(id, null);
	}

	public MusicSet(int id, String name) {
		this(id, name, 0, null);
	}

	public MusicSet(int id, String name, int musicCount, String des) {
		this.id = id;
		this.name = name;
		this.musicCount = musicCount;
		this.description = des;
	}

	/**
	 * Id 0 is no known kind, so EqualizerPresetStore.getMusicList returns no songs for it.
	 */
	public static MusicSet createEmpty() {
		return new MusicSet(0, "");
	}

	public static MusicSet createAllMusicSet() {
		return PlaylistUtil.createAllSongs(MyApplication.instance);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(int musicCount) {
		this.musicCount = musicCount;
	}

	public String getDescription() {
		return description;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet))
			return false;
		MusicSet set = (MusicSet) o;
		// Null names match each other, so new MusicSet(-1) equals any other nameless set with id
		// -1.
		return set.id == id && (name == null ? set.name == null : name.equals(set.name));
	}

	@Override
	public int hashCode() {
		// Combines both equals fields, e.g. id -4 with a null name gives 31 × -4 = -124.
		return 31 * id + (name == null ? 0 : name.hashCode());
	}
}
