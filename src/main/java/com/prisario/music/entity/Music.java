/*
 * Mutable bean that EqualizerPresetStore fills from every column of the music table and writes
 * back on import or tag edits. Being Serializable, it can be put into a Bundle or Intent as an
 * extra.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A song of the library. The id is the song's media-store id; two songs are equal when their ids
 * are.
 */
public class Music implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String artist;
	private String album;
	private String genre;
	private String path;
	private int duration;
	private long albumId;
	private long dateAdded;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	/** The file path of the song. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The length in milliseconds. */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	/** When the media store added the song, in seconds. */
	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	/**
	 * Only id counts: a copy with edited tags still equals the original, so List.indexOf and
	 * contains find it.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	/**
	 * The id itself, which keeps equal songs in the same hash bucket.
	 */
	@Override
	public int hashCode() {
		return id;
	}
}
