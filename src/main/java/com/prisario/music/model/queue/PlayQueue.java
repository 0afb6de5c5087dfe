/*
 * Keeps the ordered song list, the index of the current song and the play mode, and picks which
 * index to play next or before. MusicPlayService calls the setters as actions arrive and feeds the
 * chosen index into playback; setCurrentIndex is the only range check on indices from outside.
 * currentIndex is -1 whenever the list is empty. The mutators keep it on the same song when others
 * move or are removed.
 */
package com.prisario.music.model.queue;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The songs being played, the current one and the play mode. Only MusicPlayService changes it;
 * the screens read copies of its list.
 */
public class PlayQueue {
	private final ArrayList<Music> musicList = new ArrayList<>();
	private final Random random = new Random();
	private MusicSet musicSet;
	/**
	 * -1 means there is no current song.
	 */
	private int currentIndex = -1;
	private PlayMode playMode;

	public PlayQueue() {
		// Reads the stored mode id; MusicPlayService writes it back each time the mode changes.
		playMode = PlayMode.valueOf(SettingManager.getInstance().getPlayMode());
	}

	/** A copy, so a screen may reorder what it shows without touching the queue. */
	public ArrayList<Music> getMusicList() {
		return new ArrayList<>(musicList);
	}

	public Music getCurrentMusic() {
		return currentIndex >= 0 && currentIndex < musicList.size() ? musicList.get(currentIndex) : null;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(PlayMode mode) {
		playMode = mode;
	}

	/** Indices into getMusicList() of the songs that are favourites. */
	public List<Integer> getFavouriteIndexList() {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < musicList.size(); i++) {
			// Favourites are looked up in the store by song id on every call, so the result
			// reflects changes made since the queue was filled.
			if (EqualizerPresetStore.getInstance().isFavourite(musicList.get(i).getId())) {
				list.add(i);
			}
		}
		return list;
	}

	/**
	 * Replaces the queue with the songs of a set. The given song becomes current; without one the
	 * first song does, or in favourites-only mode the first favourite.
	 */
	public void setMusicList(MusicSet set, List<Music> list, Music music) {
		musicSet = set;
		musicList.clear();
		musicList.addAll(list);
		// The fallbacks run in order: the given song if it is in the list, then the first
		// favourite in favourites-only mode, then index 0. For example, with no song given and
		// favourites at 3 and 5, index 3 becomes current.
		currentIndex = music == null ? -1 : musicList.indexOf(music);
		if (currentIndex < 0 && playMode.isFavouriteOnly()) {
			List<Integer> favourites = getFavouriteIndexList();
			currentIndex = favourites.isEmpty() ? -1 : favourites.get(0);
		}
		if (currentIndex < 0) {
			currentIndex = musicList.isEmpty() ? -1 : 0;
		}
	}

	/** Adds the songs not yet queued; the first becomes current when the queue was empty. */
	public void addAll(List<Music> list) {
		for (Music music : list) {
			// contains uses Music.equals, so a song equal to one already queued is skipped.
			if (!musicList.contains(music)) {
				musicList.add(music);
			}
		}
		if (currentIndex < 0 && !musicList.isEmpty()) {
			currentIndex = 0;
		}
	}

	/** Makes the song current, adding it at the end when it is not queued. */
	public void setCurrentMusic(Music music) {
		if (!musicList.contains(music)) {
			musicList.add(music);
		}
		currentIndex = musicList.indexOf(music);
	}

	public boolean setCurrentIndex(int index) {
		if (index < 0 || index >= musicList.size()) {
			return false;
		}
		currentIndex = index;
		return true;
	}

	/** Moves a song; the current song stays current. */
	public void move(int from, int to) {
		if (from < 0 || to < 0 || from >= musicList.size() || to >= musicList.size()) {
			return;
		}
		Music current = getCurrentMusic();
		// remove shifts later songs left before add inserts, so to is an index in the shortened
		// list: moving 0 to 2 in A B C gives B C A.
		musicList.add(to, musicList.remove(from));
		// The current song is found again by value rather than by adjusting the index.
		currentIndex = musicList.indexOf(current);
	}

	/**
	 * Removes a song. When it was the current one, the song that took its place (or the first, if it
	 * was the last) becomes current. Returns whether the current song was removed.
	 */
	public boolean remove(Music music) {
		int index = musicList.indexOf(music);
		if (index < 0) {
			return false;
		}
		musicList.remove(index);
		// Removing a song before the current one shifts the current one left by one.
		if (index < currentIndex) {
			currentIndex--;
			return false;
		}
		if (index > currentIndex) {
			return false;
		}
		// The removed song was current, so the next one slides into its index. The modulo wraps to
		// 0 when the last was removed: removing index 2 from 3 songs leaves 2, and 2 % 2 is 0.
		currentIndex = musicList.isEmpty() ? -1 : index % musicList.size();
		return true;
	}

	/** Puts an edited copy of a song in the place of its queued entry; returns whether it is the current song. */
	public boolean update(Music music) {
		int index = musicList.indexOf(music);
		if (index >= 0) {
			musicList.set(index, music);
		}
		return index >= 0 && index == currentIndex;
	}

	public void clear() {
		musicList.clear();
		currentIndex = -1;
	}

	/**
	 * The index to play after the current song, or -1 to stop. At the end of a song (fromUser false)
	 * repeat one keeps the song and in-order mode stops after the last; a user's "next" moves on in
	 * either case.
	 */
	public int nextIndex(boolean fromUser) {
		int size = musicList.size();
		if (size == 0) {
			return -1;
		}
		switch (playMode) {
		case REPEAT_ONE:
			// A user's next in repeat-one still advances and wraps: from the last of 4 songs, (3 +
			// 1) % 4 is 0.
			return fromUser ? (currentIndex + 1) % size : currentIndex;
		case SHUFFLE:
			return randomIndex();
		case FAVOURITE:
			return nextFavourite(1);
		case ORDER:
			// At the end of the last song in ORDER mode, such as index 2 of 3, playback stops. A
			// user's next falls through and wraps to 0.
			if (!fromUser && currentIndex >= size - 1) {
				return -1;
			}
			// falls through
		default:
			return (currentIndex + 1) % size;
		}
	}

	public int previousIndex() {
		int size = musicList.size();
		if (size == 0) {
			return -1;
		}
		switch (playMode) {
		case SHUFFLE:
			return randomIndex();
		case FAVOURITE:
			return nextFavourite(-1);
		default:
			// Adding size before the modulo keeps the result non-negative: from index 0 of 4 it
			// gives 3.
			return (currentIndex - 1 + size) % size;
		}
	}

	// Another song than the current one, when there is one.
	private int randomIndex() {
		int size = musicList.size();
		// With one song there is nothing else to pick.
		if (size == 1) {
			return 0;
		}
		// nextInt gives 0 to size - 2, and draws at or past the current index shift up by one, so
		// the current index is never picked. With 5 songs and current 2, a draw of 2 becomes 3 and
		// a draw of 1 stays 1.
		int index = random.nextInt(size - 1);
		return index >= currentIndex ? index + 1 : index;
	}

	// The favourite after (step 1) or before (step -1) the current song, going round; -1 if none.
	private int nextFavourite(int step) {
		List<Integer> favourites = getFavouriteIndexList();
		int size = musicList.size();
		for (int i = 1; i <= size; i++) {
			// Java's % keeps the sign, so the second modulo folds negatives back: size 4, current
			// 0, step -1, i 1 gives (-1 % 4 + 4) % 4 = 3. Because i runs up to size, the current
			// song itself is checked last and returned when it is the only favourite.
			int index = ((currentIndex + step * i) % size + size) % size;
			if (favourites.contains(index)) {
				return index;
			}
		}
		return -1;
	}
}
