package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorBottomFragment;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.SettingManager;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * The home screen: a stack of pages with the home page at the bottom, the play bar below them and
 * the More menu over them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private View menuLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menuLayout = findViewById(R.id.main_menu_layout);
		// A touch beside the menu closes it.
		menuLayout.setOnClickListener(this);
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
					.add(R.id.main_page_container, MainFragment.newInstance(0))
					.add(R.id.main_bottom_container, ColorBottomFragment.newInstance(0))
					.add(R.id.main_menu_container, new MoreFragment());
			// The guide marks itself as shown when it is closed.
			if (!SettingManager.getInstance().isGuideShown()) {
				transaction.add(R.id.main_guide_container, new GuideFragment(), "guide");
			}
			transaction.commit();
		}
		applySkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The guide's animations need its views, which exist once the activity has started.
		BaseFragment guide = (BaseFragment) getSupportFragmentManager().findFragmentByTag("guide");
		if (guide != null && guide.getView() != null) {
			guide.onShow();
		}
	}

	@Override
	public void applySkin() {
		SkinStyle skin = MyApplication.instance.skinStyle;
		findViewById(R.id.main_root).setBackground(skin.isDayMode() ? new ColorDrawable(Color.WHITE) : skin.background);
	}

	/** Shows a page over the current one; back returns to it. */
	public void showFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment top = manager.findFragmentById(R.id.main_page_container);
		if (top != null) {
			transaction.hide(top);
		}
		transaction.add(R.id.main_page_container, fragment).addToBackStack(null).commit();
	}

	public void popFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void openMenu() {
		menuLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		menuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		} else {
			// Pops a page, or finishes on the home page.
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of requests started by a fragment reach it through the support library (they carry
		// its index in the high bits). The menu starts the sleep screen with this activity's own
		// request code, so such results are passed on to the fragments here.
		if ((requestCode >> 16) == 0) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
