/*
 * Keeps static sets of live activities and fragments and passes events out to them. Loads and
 * other tasks go to one single-thread executor, so they run in the order they were sent and never
 * in parallel. Music events and skin changes reach only fragments that currently have a view. They
 * go through a fresh list each time, so a fragment can unregister while it is being told.
 * Registering a fragment starts its first load at once.
 */
package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the fragments' loads and other background tasks one after another, and hands skin and
 * music events to the registered fragments that have a view.
 */
public final class SkinNotifier implements MusicStateListener {
	/**
	 * Public and filled from outside this class. LinkedHashSet keeps the order things were added
	 * in and ignores a second add of the same object.
	 */
	public static final Set<BaseActivity> activities = new LinkedHashSet<>();
	private static final Set<BaseFragment> fragments = new LinkedHashSet<>();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/** Made once when the app starts, which begins with no screens. */
	public SkinNotifier() {
		// The sets are static and outlive any one instance, so a new instance starts them empty.
		activities.clear();
		fragments.clear();
	}

	public static void register(BaseFragment fragment) {
		fragments.add(fragment);
		loadData(fragment);
	}

	public static void unregister(BaseFragment fragment) {
		fragments.remove(fragment);
	}

	/** Runs fragment.loadData() in the background, then onDataLoaded on the main thread. */
	public static void loadData(BaseFragment fragment) {
		// The fragment supplies the task, and it runs after every task already queued.
		execute(fragment.getLoadTask());
	}

	public static void execute(Runnable task) {
		// Tasks run one at a time on the same worker thread, so a task that blocks delays every
		// later one.
		executor.execute(task);
	}

	private static ArrayList<BaseFragment> shown() {
		ArrayList<BaseFragment> list = new ArrayList<>();
		for (BaseFragment fragment : fragments) {
			// Fragments with no view are left out, so no event reaches views that do not exist.
			if (fragment.getView() != null) {
				list.add(fragment);
			}
		}
		return list;
	}

	/** Has every shown fragment but the given one reload its data, on the main thread. */
	public static void refreshDataExcept(final BaseFragment source) {
		// Posted to the main looper, so this can be called from the worker thread and the
		// fragments still refresh their views on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BaseFragment fragment : shown()) {
					// Only the given fragment is skipped, compared by reference.
					if (fragment != source) {
						fragment.refreshData();
					}
				}
			}
		});
	}

	/** Rebuilds the current skin from the stored settings and re-skins every screen. */
	public void notifySkinChanged() {
		// The new style is stored before any screen reapplies its skin, so every applySkin reads
		// the new one.
		MyApplication.instance.skinStyle = SkinManager.createSkinStyle(MyApplication.instance);
		// A copy is walked so that a screen can leave the set during applySkin.
		for (BaseActivity activity : new ArrayList<>(activities)) {
			activity.applySkin();
		}
		for (BaseFragment fragment : shown()) {
			fragment.applySkin();
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		for (BaseFragment fragment : shown()) {
			fragment.onMusicChanged(music);
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		for (BaseFragment fragment : shown()) {
			fragment.onProgressChanged(progress);
		}
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
		for (BaseFragment fragment : shown()) {
			fragment.onShuffleChanged(shuffle);
		}
	}

	@Override
	public void refreshData() {
		for (BaseFragment fragment : shown()) {
			fragment.refreshData();
		}
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		for (BaseFragment fragment : shown()) {
			fragment.onPlayStateChanged(playing);
		}
	}

	@Override
	public void onPlayerStopped() {
		for (BaseFragment fragment : shown()) {
			fragment.onPlayerStopped();
		}
	}

	@Override
	public void updatePlayMode() {
		for (BaseFragment fragment : shown()) {
			fragment.updatePlayMode();
		}
	}

	@Override
	public void onPlayerPrepared() {
		for (BaseFragment fragment : shown()) {
			fragment.onPlayerPrepared();
		}
	}
}
