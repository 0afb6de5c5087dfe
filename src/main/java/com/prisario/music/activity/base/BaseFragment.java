package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.widget.SkinNotifier;

/**
 * Base of the app's fragments: loads its data off the UI thread and receives the skin and music
 * events through SkinNotifier while it exists.
 */
public abstract class BaseFragment extends Fragment implements MusicStateListener {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();
	}

	@Override
	public void onDestroy() {
		SkinNotifier.unregister(this);
		super.onDestroy();
	}

	/** Registers for events and starts the first load. */
	public void registerEventBus() {
		SkinNotifier.register(this);
	}

	/** Runs off the UI thread; its result goes to onDataLoaded. */
	protected Object loadData() {
		return null;
	}

	protected void onDataLoaded(Object data) {
	}

	/** The work SkinNotifier runs off the UI thread: loadData, then onDataLoaded on the UI thread. */
	public final Runnable getLoadTask() {
		return new Runnable() {
			@Override
			public void run() {
				final Object data = loadData();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							onDataLoaded(data);
						}
					}
				});
			}
		};
	}

	public void applySkin() {
	}

	/** Gives the texts of a list's empty view the skin's colour. */
	public void applyEmptyViewSkin(View emptyView, SkinStyle skin) {
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setTextColor(skin.getSecondaryColor());
		} else if (emptyView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) emptyView).getChildCount(); i++) {
				applyEmptyViewSkin(((ViewGroup) emptyView).getChildAt(i), skin);
			}
		}
	}

	public void refreshLyrics() {
	}

	/** The page became the visible one of its host. */
	public void onShow() {
	}

	public void onHide() {
	}

	public void goBack() {
		activity.onBackPressed();
	}

	@Override
	public void onMusicChanged(Music music) {
	}

	@Override
	public void onProgressChanged(int progress) {
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
	}

	@Override
	public void onPlayerStopped() {
	}

	@Override
	public void updatePlayMode() {
	}

	@Override
	public void onPlayerPrepared() {
	}
}
