/*
 * Builds the menu screen, where each row either opens another activity or toggles a setting. The
 * sleep row opens ActivitySleep with request code 20. onActivityResult reads the chosen minutes
 * from the "time" extra, stores an end time in SettingManager, restarts the countdown and tells
 * the service. SleepTimerHandler shares sleepTimeView with this fragment and ticks once a second
 * until the stored end time passes. Its messages are removed in onDestroyView. The desktop lyrics
 * toggle is saved in SettingManager and read back in onResume.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.common.ExitDialogHelper;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingManager;
import com.lb.library.ToastUtil;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * 菜单界面
 * 
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Package-private so that SleepTimerHandler can write the countdown text into it.
	 */
	TextView	sleepTimeView;
	/**
	 * Each message 0 runs one countdown tick, which reschedules itself while time remains.
	 */
	private Handler			sleepHandler	= new SleepTimerHandler(this);
	private View			deskLrcView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		view.findViewById(R.id.menu_equalizer).setOnClickListener(this);
		view.findViewById(R.id.menu_skin).setOnClickListener(this);
		view.findViewById(R.id.menu_scan).setOnClickListener(this);
		view.findViewById(R.id.menu_sleep).setOnClickListener(this);
		view.findViewById(R.id.menu_share).setOnClickListener(this);
		view.findViewById(R.id.menu_setting).setOnClickListener(this);
		view.findViewById(R.id.menu_exit).setOnClickListener(this);
		deskLrcView = view.findViewById(R.id.menu_desk_lrc_image);
		deskLrcView.setOnClickListener(this);
		sleepTimeView = (TextView) view.findViewById(R.id.menu_sleep_time);
		// Starts the countdown at once, so the label shows either the time left or the idle text.
		sleepHandler.sendEmptyMessage(0);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without data, leaves the timer unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		int minutes = data.getIntExtra("time", 0);
		String result;
		// Zero minutes cancels the timer by resetting both the stored minutes and the end time to
		// 0, so the next tick shows the idle text.
		if (minutes == 0) {
			result = getString(R.string.Base_Theme_AppCompat_Light_Dialog_FixedSize);
			SettingManager.getInstance().setSleepMinutes(0);
			SettingManager.getInstance().setSleepEndTime(0L);
		} else {
			// The end time is now plus minutes times 60000 ms. For example, 30 minutes gives now +
			// 1,800,000, computed in int before it is added to the long.
			SettingManager.getInstance().setSleepEndTime(System.currentTimeMillis() + minutes * 1000 * 60);
			sleepHandler.sendEmptyMessage(0);
			SettingManager.getInstance().setSleepMinutes(minutes);
			result = getString(R.string.Platform_V11_AppCompat, minutes);
		}
		ToastUtil.show(activity, result);
		// The service is told in both branches, including 0 for a cancelled timer.
		MusicPlayService.sendAction(activity, "opraton_action_sleep", minutes);
	}

	@Override
	public void onDestroyView() {
		// Stops further ticks once the view is gone, because each tick writes to sleepTimeView.
		sleepHandler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Log.d("_MyLog:","item_click");
		switch (v.getId()) {
		case R.id.menu_setting:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.menu_exit:
			ExitDialogHelper.show(activity, new ExitListener(this));
			break;
		case R.id.menu_skin:
			activity.startActivity(new Intent(activity, ActivityTheme.class));
			break;
		case R.id.menu_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.menu_scan:
			activity.startActivity(new Intent(activity, ScanMusicActivity.class));
			break;
		case R.id.menu_sleep:
			// Opens the timer picker with request code 20; the picker's result carries the minutes
			// in the "time" extra.
			activity.startActivityForResult(new Intent(activity, ActivitySleep.class), 20);
			break;
		case R.id.menu_desk_lrc_image:
			// The new state is the inverse of the view's current selection. It is shown at once,
			// announced by toast, saved, and then the lyrics service is told.
			boolean desk = !deskLrcView.isSelected();
			deskLrcView.setSelected(desk);
			ToastUtil.showResource(activity, desk ? R.string.Base_V7_Theme_AppCompat
					: R.string.Animation_AppCompat_Dialog);
			SettingManager.getInstance().setDeskLrcEnabled(desk);
			DeskLrcService.notifyPreferenceChanged(activity);
			// Drawing over other apps needs the user's grant.
			if (desk && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
				// Opens the system overlay-permission page for this package when lyrics are turned
				// on without that grant.
				activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
			}
			break;
		case R.id.menu_share:
			String subject = activity.getString(R.string.Base_V23_Theme_AppCompat_Light) ;
			// The share text is a resource message followed by a store link to this package.
			String content = activity.getString(R.string.Base_Widget_AppCompat_Light_ActionBar_Solid)+"http://market.android.com/details?id="+activity.getPackageName();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// The new-task flag is set on the send intent before it is wrapped in the chooser.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, subject));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resyncs the toggle with the stored setting each time the screen returns.
		deskLrcView.setSelected(SettingManager.getInstance().isDeskLrcEnabled());
	}

}
