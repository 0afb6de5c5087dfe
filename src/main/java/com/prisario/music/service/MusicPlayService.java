/*
 * Runs playback as a started service. Each static helper wraps an action and its extras in an
 * Intent, and handle dispatches it. The player and PlayQueue come from MyApplication and are
 * shared with the rest of the app. The service picks indices from the queue, loads them with play,
 * and reports each step through tell, which maps an event code onto a MusicStateListener method.
 * Two Runnables on the handler drive the progress updates and the sleep timer, and the prepared
 * flag guards calls that need a loaded song.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.queue.PlayQueue;
import com.prisario.music.util.SettingManager;

import java.util.Collections;

/**
 * Plays the queue on the app's one MediaPlayer. The screens start it with an action through the
 * static helpers; it tells MyApplication.instance.musicListeners what happens, on the main thread.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {
	/**
	 * handle also accepts the literal action strings below, which reach it through sendAction.
	 */
	public static final String ACTION_CLEAR_QUEUE = "music_action_clear_queue";
	private static final String ACTION_PLAY_SET = "music_action_play_set";
	private static final String ACTION_PLAY_MUSIC = "music_action_play_music";
	private static final String ACTION_ADD_SET = "music_action_add_set";
	private static final String ACTION_PLAY_AT = "music_action_play_at";
	private static final String ACTION_MOVE = "music_action_move";
	private static final String ACTION_REMOVE = "music_action_remove";
	private static final String ACTION_DATA_CHANGED = "music_action_data_changed";

	/**
	 * Event codes for tell. Each maps to one listener method, and any code not listed, PREPARED
	 * here, goes to onPlayerPrepared.
	 */
	private static final int MUSIC_CHANGED = 0;
	private static final int PROGRESS = 1;
	private static final int PLAY_STATE = 2;
	private static final int DATA_CHANGED = 3;
	private static final int PLAY_MODE = 4;
	private static final int STOPPED = 5;
	private static final int PREPARED = 6;

	/**
	 * Created with the service, which Android constructs on the main thread, so the posted tasks
	 * and their tell calls run there.
	 */
	private final Handler handler = new Handler();
	private MediaPlayer player;
	private PlayQueue queue;
	/** The player holds a song (prepared, playing, paused or completed). */
	private boolean prepared;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every 500 ms only while playing, so a pause or stop ends the loop
			// even if no removal is made.
			if (player.isPlaying()) {
				tell(PROGRESS, null, player.getCurrentPosition());
				handler.postDelayed(this, 500);
			}
		}
	};

	private final Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			// The timer may fire after playback has stopped; these checks make it do nothing then.
			if (prepared && player.isPlaying()) {
				pause();
			}
		}
	};

	public static void playMusicSet(Context context, MusicSet set, Music music) {
		start(context, new Intent(ACTION_PLAY_SET).putExtra("set", set).putExtra("music", music));
	}

	public static void playMusic(Context context, Music music) {
		start(context, new Intent(ACTION_PLAY_MUSIC).putExtra("music", music));
	}

	public static void addMusicSet(Context context, MusicSet set) {
		start(context, new Intent(ACTION_ADD_SET).putExtra("set", set));
	}

	public static void addMusic(Context context, Music music) {
		// Reuses ACTION_ADD_SET without a set extra, so handle queues just this song.
		start(context, new Intent(ACTION_ADD_SET).putExtra("music", music));
	}

	public static void playAt(Context context, int index) {
		start(context, new Intent(ACTION_PLAY_AT).putExtra("value", index));
	}

	public static void moveQueueItem(Context context, int from, int to) {
		start(context, new Intent(ACTION_MOVE).putExtra("from", from).putExtra("to", to));
	}

	public static void removeFromQueue(Context context, Music music) {
		start(context, new Intent(ACTION_REMOVE).putExtra("music", music));
	}

	public static void sendAction(Context context, String action) {
		start(context, new Intent(action));
	}

	public static void sendAction(Context context, String action, int value) {
		start(context, new Intent(action).putExtra("value", value));
	}

	public static void sendAction(Context context, String action, Music music) {
		start(context, new Intent(action).putExtra("music", music));
	}

	/** Tells the listeners to reload what they show. */
	public static void notifyDataChanged(Context context) {
		start(context, new Intent(ACTION_DATA_CHANGED));
	}

	private static void start(Context context, Intent intent) {
		// Every helper goes through startService, which creates the service if needed and delivers
		// the intent to onStartCommand.
		context.startService(intent.setClass(context, MusicPlayService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MyApplication.instance.getPlayer();
		queue = MyApplication.instance.getPlayQueue();
		// The shared player reports song ends to this service.
		player.setOnCompletionListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			handle(intent);
		}
		// The service is not restarted with a null intent after its process is killed; the null
		// checks above still cover a missing action.
		return START_NOT_STICKY;
	}

	private void handle(Intent intent) {
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		// Extras are read up front for every action; absent ones are null or 0, so each case uses
		// only those its helper sends.
		MusicSet set = (MusicSet) intent.getSerializableExtra("set");
		Music music = (Music) intent.getSerializableExtra("music");
		int value = intent.getIntExtra("value", 0);
		switch (intent.getAction()) {
		case ACTION_PLAY_SET:
			// The set's songs come from the store, and the given song becomes current if it is
			// present.
			queue.setMusicList(set, store.getMusicList(set), music);
			tell(DATA_CHANGED, null, 0);
			play();
			break;
		case ACTION_PLAY_MUSIC:
			queue.setCurrentMusic(music);
			tell(DATA_CHANGED, null, 0);
			play();
			break;
		case ACTION_ADD_SET:
			// addMusic sends no set, so a lone song is wrapped in a one-item list.
			queue.addAll(set == null ? Collections.singletonList(music) : store.getMusicList(set));
			tell(DATA_CHANGED, null, 0);
			break;
		case ACTION_PLAY_AT:
			playIndex(value);
			break;
		case ACTION_MOVE:
			// No listener is told after a move.
			queue.move(intent.getIntExtra("from", 0), intent.getIntExtra("to", 0));
			break;
		case ACTION_REMOVE:
			// Playback changes only when the current song was removed: the song now at its index
			// plays, or playback stops if the queue became empty.
			if (queue.remove(music)) {
				playIndex(queue.getCurrentIndex());
			}
			tell(DATA_CHANGED, null, 0);
			break;
		case ACTION_CLEAR_QUEUE:
			queue.clear();
			stop();
			tell(DATA_CHANGED, null, 0);
			break;
		case ACTION_DATA_CHANGED:
			tell(DATA_CHANGED, null, 0);
			break;
		case "music_action_play_pause":
			// Three cases: with nothing loaded the current song plays from the start, while
			// playing it pauses, and when loaded but paused or completed it resumes and restarts
			// the progress loop.
			if (!prepared) {
				play();
			} else if (player.isPlaying()) {
				pause();
			} else {
				player.start();
				tell(PLAY_STATE, null, 1);
				handler.post(progressTask);
			}
			break;
		case "music_action_next":
			playIndex(queue.nextIndex(true));
			break;
		case "music_action_previous":
			playIndex(queue.previousIndex());
			break;
		case "music_action_seek":
			// Seeking needs a loaded song. The listeners get the new position at once instead of
			// at the next tick.
			if (prepared) {
				player.seekTo(value);
				tell(PROGRESS, null, value);
			}
			break;
		case "opraton_action_change_mode":
			queue.setPlayMode(queue.getPlayMode().next());
			// Saved as the ordinal, which PlayQueue reads back when it is created.
			SettingManager.getInstance().setPlayMode(queue.getPlayMode().getMode());
			tell(PLAY_MODE, null, 0);
			break;
		case "opraton_action_change_favourite":
			store.setFavourite(music.getId(), !store.isFavourite(music.getId()));
			tell(DATA_CHANGED, null, 0);
			// The screens read the favourite state of the current song when it changes.
			tellCurrent();
			break;
		case "opraton_action_sleep":
			// 0 minutes only cancels the running timer.
			handler.removeCallbacks(sleepTask);
			if (value > 0) {
				// value is in minutes: 5 posts the pause 300000 ms later, and the long literal
				// keeps the multiplication from overflowing int.
				handler.postDelayed(sleepTask, value * 60000L);
			}
			break;
		case "opraton_action_update_music":
			// An edited song replaces its queued copy; the screens re-read only the current song.
			if (music == null || queue.update(music)) {
				tellCurrent();
			}
			break;
		default:
			break;
		}
	}

	private void playIndex(int index) {
		// An index out of range, such as -1 from an empty queue or when no favourite is found,
		// stops playback instead.
		if (queue.setCurrentIndex(index)) {
			play();
		} else {
			stop();
		}
	}

	/** Starts the current song of the queue, or stops when there is none. */
	private void play() {
		Music music = queue.getCurrentMusic();
		if (music == null) {
			stop();
			return;
		}
		// The progress loop is cancelled before reset, so it does not query a player that is being
		// reloaded.
		handler.removeCallbacks(progressTask);
		player.reset();
		// Cleared before loading, so a failed setDataSource or prepare leaves it false.
		prepared = false;
		try {
			player.setDataSource(music.getPath());
			// prepare blocks until the file is ready, so start can follow directly.
			player.prepare();
		} catch (Exception e) {
			Log.e("MusicPlayService", "cannot play " + music.getPath(), e);
			stop();
			return;
		}
		prepared = true;
		player.start();
		EqualizerPresetStore.getInstance().updateRecord(music.getId(), System.currentTimeMillis(), 1);
		// Creates the effects on the player's session, so they follow the new song.
		EqualizerManager.getInstance();
		// Listeners hear about the new song first, then that it is prepared, then that it plays;
		// the progress loop starts last.
		tell(MUSIC_CHANGED, music, 0);
		tell(PREPARED, null, 0);
		tell(PLAY_STATE, null, 1);
		handler.post(progressTask);
	}

	private void pause() {
		// The player keeps its position and prepared stays true, so play/pause resumes from here.
		player.pause();
		handler.removeCallbacks(progressTask);
		tell(PLAY_STATE, null, 0);
	}

	private void stop() {
		handler.removeCallbacks(progressTask);
		// reset leaves the player idle, hence prepared is false, and play/pause then reloads the
		// current song.
		player.reset();
		prepared = false;
		tell(PLAY_STATE, null, 0);
		tell(STOPPED, null, 0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// fromUser false lets repeat-one replay the same song and lets ORDER stop after the last.
		int index = queue.nextIndex(false);
		if (index < 0) {
			// In-order mode ends after the last song; play/pause starts it again.
			handler.removeCallbacks(progressTask);
			// The player is not reset here, so prepared stays true and play/pause calls start on
			// the completed player.
			tell(PLAY_STATE, null, 0);
			tell(STOPPED, null, 0);
		} else {
			playIndex(index);
		}
	}

	private void tellCurrent() {
		// Sends nothing when the queue has no current song.
		if (queue.getCurrentMusic() != null) {
			tell(MUSIC_CHANGED, queue.getCurrentMusic(), 0);
		}
	}

	private void tell(int event, Music music, int value) {
		// Calls every registered listener in turn. value carries the position for PROGRESS and 1
		// or 0 (playing or not) for PLAY_STATE, and is ignored otherwise.
		for (MusicStateListener listener : MyApplication.instance.musicListeners) {
			switch (event) {
			case MUSIC_CHANGED:
				listener.onMusicChanged(music);
				break;
			case PROGRESS:
				listener.onProgressChanged(value);
				break;
			case PLAY_STATE:
				listener.onPlayStateChanged(value == 1);
				break;
			case DATA_CHANGED:
				listener.refreshData();
				break;
			case PLAY_MODE:
				listener.updatePlayMode();
				break;
			case STOPPED:
				listener.onPlayerStopped();
				break;
			default:
				listener.onPlayerPrepared();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Null removes every pending task, so neither progress updates nor the sleep timer run
		// after the service is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound, so binding returns no interface.
		return null;
	}
}
