package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.SkinColorFragment;
import com.prisario.music.activity.fragment.SkinGridFragment;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Themes screen with three tabs: colour skins (SkinColorFragment on the theme colour), image skins
 * (SkinGridFragment) and the colour drawn over image skins (SkinColorFragment on the custom
 * colour). The colour tabs show a live preview of the home screen and its bottom bar.
 */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private View titleBar;
	private TextView[] tabs;
	private int selectedTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		rootView = findViewById(R.id.theme_root);
		titleBar = findViewById(R.id.theme_title);
		setActionBarHeight(titleBar);
		tabs = new TextView[]{(TextView) findViewById(R.id.theme_tab_color),
				(TextView) findViewById(R.id.theme_tab_image), (TextView) findViewById(R.id.theme_tab_custom)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.theme_container);
		if (shown == null) {
			showTab(SkinManager.getSkinType(this) == 1 ? 1 : 0);
		} else {
			selectedTab = Integer.parseInt(shown.getTag());
		}
		applySkin();
	}

	private void showTab(int index) {
		selectedTab = index;
		Fragment fragment = index == 1 ? new SkinGridFragment() : SkinColorFragment.newInstance(index == 0 ? 0 : 2);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.theme_container, fragment, String.valueOf(index)).commit();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i] && i != selectedTab) {
				showTab(i);
				applySkin();
			}
		}
	}

	@Override
	public void applySkin() {
		SkinStyle skin = MyApplication.instance.skinStyle;
		titleBar.setBackgroundColor(skin.getTintColor());
		if (skin.isDayMode()) {
			rootView.setBackgroundColor(0xfff1f1f1);
		} else {
			rootView.setBackground(skin.background);
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == selectedTab ? skin.color : skin.getSecondaryColor());
		}
	}
}
