package com.prisario.music.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.SettingManager;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Settings screen: large lyrics on the player, and the desktop lyrics.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View titleBar;
	private CheckBox largeLyricsView;
	private CheckBox deskLrcView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		titleBar = findViewById(R.id.setting_title);
		setActionBarHeight(titleBar);
		largeLyricsView = (CheckBox) findViewById(R.id.setting_large_lyrics);
		deskLrcView = (CheckBox) findViewById(R.id.setting_desk_lrc);
		largeLyricsView.setOnClickListener(this);
		deskLrcView.setOnClickListener(this);
		applySkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The desktop lyrics can also be switched from the More menu.
		largeLyricsView.setChecked(SettingManager.getInstance().isLargeLyrics());
		deskLrcView.setChecked(SettingManager.getInstance().isDeskLrcEnabled());
	}

	@Override
	public void onClick(View v) {
		if (v == largeLyricsView) {
			SettingManager.getInstance().setLargeLyrics(largeLyricsView.isChecked());
		} else {
			SettingManager.getInstance().setDeskLrcEnabled(deskLrcView.isChecked());
			DeskLrcService.notifyPreferenceChanged(this);
			// Drawing over other apps needs the user's grant.
			if (deskLrcView.isChecked() && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
				startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
			}
		}
	}

	@Override
	public void applySkin() {
		titleBar.setBackgroundColor(MyApplication.instance.skinStyle.getTintColor());
	}
}
