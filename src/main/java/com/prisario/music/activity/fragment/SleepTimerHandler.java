/*
 * Runs one step of the sleep countdown for each message. It shows the time left in MoreFragment's
 * label and reposts itself one second later, or shows the idle text and stops once the stored end
 * time has passed.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.SettingManager;
import com.lb.library.TimeUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class SleepTimerHandler extends Handler {
	final MoreFragment fragment;

	SleepTimerHandler(MoreFragment moreFragment) {
		this.fragment = moreFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// An end time of 0, which is stored when the timer is cancelled, always gives a negative
		// remainder and so shows the idle text.
		long remaining = SettingManager.getInstance().getSleepEndTime() - System.currentTimeMillis();
		if (remaining > 0L) {
			this.fragment.sleepTimeView.setText(TimeUtil.formatTime(remaining));
			// Only one follow-up tick is posted per message, and posting stops once the remainder
			// reaches 0.
			sendEmptyMessageDelayed(0, 1000L);
		} else {
			this.fragment.sleepTimeView.setText(R.string.Base_ThemeOverlay_AppCompat);
		}
	}
}
