/*
 * Holds what the info dialog shows and edits for one song or one set, serializable as one object.
 */
package com.prisario.music.model.operation;

import java.io.Serializable;

/**
 * What the info dialog shows and edits: a song (type 0, id = the song's id) or a set (type 1,
 * id = the set's id, name = its name), with the title, album and artist texts to show.
 */
public class MusicOperation implements Serializable {
	/**
	 * Kept fixed so a stream written by this class still reads back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	public final int type;
	public final int id;
	public final String name;
	/**
	 * The three texts stay mutable, while type, id and name are fixed at construction.
	 */
	public String title;
	public String album;
	public String artist;

	public MusicOperation(int type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
}
