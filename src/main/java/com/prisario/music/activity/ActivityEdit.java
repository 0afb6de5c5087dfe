package com.prisario.music.activity;

import android.support.v4.app.Fragment;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

/**
 * Edit screen over which the playlist edit dialog can be shown; after the dialog saves, it has
 * its fragments reload their data.
 */
public class ActivityEdit extends BaseActivity {

	public void refreshData() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).refreshData();
			}
		}
	}
}
