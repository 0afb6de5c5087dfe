package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerEffectView;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.model.equalizer.RotateListener;
import com.prisario.music.view.BandChangeListener;
import com.prisario.music.view.ColorProgressBar;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Equalizer screen: the on/off switch, the presets, the five band bars, the bass, virtualizer and
 * volume dials and reset. EqualizerController links it to EqualizerManager and shows its dialogs.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, BandChangeListener, RotateListener {
	private EqualizerController controller;
	private View titleBar;
	private CompoundButton switchView;
	private TextView presetView;
	private EqualizerEffectView effectView;
	private RotatView bassView;
	private RotatView virtualizerView;
	private RotatView volumeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		titleBar = findViewById(R.id.equalizer_title_bar);
		setActionBarHeight(titleBar);
		controller = new EqualizerController(this);
		findViewById(R.id.equalizer_back).setOnClickListener(this);
		findViewById(R.id.equalizer_load).setOnClickListener(this);
		findViewById(R.id.equalizer_save).setOnClickListener(this);
		findViewById(R.id.equalizer_edit).setOnClickListener(this);
		findViewById(R.id.equalizer_reset).setOnClickListener(this);
		presetView = (TextView) findViewById(R.id.equalizer_preset);
		presetView.setOnClickListener(this);
		switchView = (CompoundButton) findViewById(R.id.equalizer_switch);
		switchView.setChecked(controller.isEnabled());
		switchView.setOnCheckedChangeListener(this);
		effectView = (EqualizerEffectView) findViewById(R.id.equalizer_effect);
		effectView.setBandListener(this);
		bassView = (RotatView) findViewById(R.id.equalizer_bass);
		bassView.setOnRotateListener(this);
		virtualizerView = (RotatView) findViewById(R.id.equalizer_virtualizer);
		virtualizerView.setOnRotateListener(this);
		volumeView = (RotatView) findViewById(R.id.equalizer_volume);
		volumeView.setOnRotateListener(this);
		showSettings();
		applySkin();
		if (!EqualizerManager.getInstance().isAvailable()) {
			controller.showErrorDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The volume may have been changed with the phone's keys.
		volumeView.setProgress(controller.getVolume());
	}

	@Override
	public void applySkin() {
		titleBar.setBackgroundColor(MyApplication.instance.skinStyle.getTintColor());
	}

	private void showSettings() {
		bassView.setProgress(controller.getEffectLevel());
		virtualizerView.setProgress(controller.getPresetLevel());
		setPresetName(controller.getCurrentPreset().name);
	}

	/**
	 * Shows the current preset: its name on the preset button and its levels on the band bars.
	 */
	public void setPresetName(String name) {
		presetView.setText(name);
		effectView.setBandValues(controller.getCurrentPreset(), controller.getBandRange() / 2f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equalizer_back:
			finish();
			break;
		case R.id.equalizer_preset:
			controller.showPresetNames();
			break;
		case R.id.equalizer_load:
			controller.showPresetChooser();
			break;
		case R.id.equalizer_save:
			controller.showCreateDialog(effectView.getBandValues());
			break;
		case R.id.equalizer_edit:
			controller.showSavedPresets();
			break;
		case R.id.equalizer_reset:
			controller.resetEqualizer();
			showSettings();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		controller.setEqualizerEnabled(isChecked);
	}

	@Override
	public void onBandChanged(ColorProgressBar bar, boolean fromUser, float progress) {
		// Bars set from a preset report too; only the user's moves change the levels.
		if (fromUser) {
			controller.setBandLevel((Integer) bar.getTag(), progress);
			presetView.setText(controller.getCurrentPreset().name);
		}
	}

	@Override
	public void onRotate(RotatView view, float progress) {
		if (view == bassView) {
			controller.setEffectLevel(progress);
		} else if (view == virtualizerView) {
			controller.setPresetLevel(progress);
		} else {
			controller.setVolume(progress);
		}
	}
}
