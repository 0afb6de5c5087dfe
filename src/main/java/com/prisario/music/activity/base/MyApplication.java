package com.prisario.music.activity.base;

import android.app.Application;
import android.media.MediaPlayer;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.queue.PlayQueue;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.SettingManager;
import com.prisario.music.widget.SkinNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's state: the current skin, the play queue and the player, and the listeners of music
 * events.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	public static SkinNotifier skinNotifier;
	public SkinStyle skinStyle;
	public final List<MusicStateListener> musicListeners = new CopyOnWriteArrayList<>();
	private PlayQueue playQueue;
	private MediaPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		skinStyle = SkinManager.createSkinStyle(this);
		playQueue = new PlayQueue();
		player = new MediaPlayer();
		skinNotifier = new SkinNotifier();
		musicListeners.add(skinNotifier);
		// Desktop lyrics left on at the last run show again.
		if (SettingManager.getInstance().isDeskLrcEnabled()) {
			DeskLrcService.notifyPreferenceChanged(this);
		}
	}

	public PlayQueue getPlayQueue() {
		return playQueue;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public MusicSet getCurrentSet() {
		return playQueue.getMusicSet();
	}
}
