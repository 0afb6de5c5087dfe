/*
 * Shows lyrics in a floating window over other apps while music plays, but only when none of the
 * app's own activities is in front. Activities report coming to front or leaving through
 * notifyActivityChanged, and preference changes arrive through notifyPreferenceChanged. Both are
 * delivered as start commands to this service. The LrcNotifier is registered as a music listener
 * and calls back here through DeskLrcListener to update the current line, turn the feature off or
 * close the service. updateVisibility combines the enabled flag with the activity count to decide
 * between show and hide.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lrc.DeskLrcListener;
import com.prisario.music.model.lrc.DeskLrcView;
import com.prisario.music.model.lrc.LrcNotifier;
import com.prisario.music.util.SettingManager;
import com.lb.library.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

import samsung.music.player.s8player.samsungplayer.R;

public class DeskLrcService extends Service implements DeskLrcListener {

	private LrcNotifier lrcNotifier;
	/**
	 * Read from the setting when one of the app's activities comes to front, so a service started anew
	 * by the screen that Exit finishes stays hidden; a preference action or disableDeskLrc reads it again.
	 */
	private boolean enabled;

	private DeskLrcView lrcView;
	// Number of the app's activities currently in front; the desk lyrics stay hidden while it is not zero.
	private static AtomicInteger activityCount = new AtomicInteger(0);

	public static void notifyPreferenceChanged(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		intent.setAction("desk_lrc_action_preference");
		context.startService(intent);
	}
	
	/**
	 * An isCreate of 1 counts an activity coming to front; any other value counts one leaving.
	 */
	public static void notifyActivityChanged(Context context, int isCreate) {
		Intent intent = new Intent(context, DeskLrcService.class);
		intent.setAction("desk_lrc_action_activity_changed");
		intent.putExtra("desk_lrc_action_key", isCreate);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lrcNotifier = new LrcNotifier(this, this);
		// Registering here and removing in onDestroy keeps a stopped service from receiving
		// playback events.
		MyApplication.instance.musicListeners.add(lrcNotifier);
		lrcView = new DeskLrcView(this, lrcNotifier.getLyrics());
	}

	@Override
	public void onDestroy() {
		MyApplication.instance.musicListeners.remove(lrcNotifier);
		lrcView.hide(lrcNotifier.getWindowManager());
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if ("desk_lrc_action_activity_changed".equals(action)) {
				if (intent
						.getIntExtra("desk_lrc_action_key", 0) == 1) {
					activityCount.incrementAndGet();
					enabled = SettingManager.getInstance().isDeskLrcEnabled();
					// Hidden at once, whatever the setting, because an activity is now in front.
					lrcView.hide(lrcNotifier.getWindowManager());
				} else {
					activityCount.decrementAndGet();
					// The view only reappears once the count drops to zero; for example, two
					// activities in front give a count of 2, one leaving gives 1 and the view
					// stays hidden, and the last leaving gives 0 and it shows if enabled.
					updateVisibility();
				}
			} else if ("desk_lrc_action_preference".equals(action)) {
				refreshPreference();
			}
		}
		// Not restarted after being killed; a null intent is ignored by the guard above anyway.
		return START_NOT_STICKY;
	}

	@Override
	public final void disableDeskLrc() {
		ToastUtil.show(this, R.string.Animation_AppCompat_Dialog);
		// The setting is saved first so that refreshPreference reads false and hides the view.
		SettingManager.getInstance().setDeskLrcEnabled(false);
		refreshPreference();
	}

	private void refreshPreference() {
		enabled = SettingManager.getInstance().isDeskLrcEnabled();
		updateVisibility();
	}

	private void updateVisibility() {
		if (enabled && activityCount.get() == 0) {
			lrcView.show(lrcNotifier.getWindowManager());
		} else {
			lrcView.hide(lrcNotifier.getWindowManager());
		}
	}

	@Override
	public final void updateLine(int index) {
		lrcView.update(lrcNotifier.getWindowManager(), lrcNotifier.getLyrics(), index);
	}

	@Override
	public final void closeDeskLrc() {
		// Stopping leads to onDestroy, which unregisters the notifier and hides the view.
		stopSelf();
	}
}
