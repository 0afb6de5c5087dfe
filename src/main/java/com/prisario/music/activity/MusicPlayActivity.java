package com.prisario.music.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.SettingManager;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * The player screen: a pager of the play queue page and the cover/lyrics page, above the
 * controls. The extra button of the cover page opens the queue page; back returns from it.
 */
public class MusicPlayActivity extends BaseActivity {
	private static final int QUEUE_PAGE = 0;
	private static final int CONTENT_PAGE = 1;
	private View rootView;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The visualizer listens to the player's output, which needs the user's grant.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
		setContentView(R.layout.activity_music_play);
		rootView = findViewById(R.id.music_play_root);
		pager = (ViewPager) findViewById(R.id.music_play_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == QUEUE_PAGE ? new PlayQueueFragment() : new PlayContentFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		pager.setCurrentItem(CONTENT_PAGE);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.music_play_control, new PlayControlFragment()).commit();
		}
		// The fragments hear only later changes of the song, so each starts from the current one.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
				Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
				if (music != null && f instanceof BaseFragment) {
					((BaseFragment) f).onMusicChanged(music);
				}
			}
		}, false);
		refreshViews(true);
	}

	/**
	 * Redraws the screen behind the pages: the skin's picture when it changed, or for a colour skin
	 * a dark shade of its colour that the skin-coloured rows and bars stand out on; dimmed while
	 * the lyrics are shown.
	 */
	public void refreshViews(boolean skinChanged) {
		if (skinChanged) {
			SkinStyle skin = MyApplication.instance.skinStyle;
			ViewUtil.setBackground(rootView, skin.background != null ? skin.background.getConstantState().newDrawable()
					: new ColorDrawable(Color.rgb(Color.red(skin.color) / 4, Color.green(skin.color) / 4, Color.blue(skin.color) / 4)));
		}
		pager.setBackgroundColor(SettingManager.getInstance().isContentModeOn() ? 0x66000000 : 0);
	}

	/** Opens the play queue page. */
	public void showExtraMenu() {
		pager.setCurrentItem(QUEUE_PAGE);
	}

	@Override
	public void applySkin() {
		refreshViews(true);
	}

	@Override
	public void onBackPressed() {
		if (pager.getCurrentItem() != CONTENT_PAGE) {
			pager.setCurrentItem(CONTENT_PAGE);
		} else {
			super.onBackPressed();
		}
	}
}
