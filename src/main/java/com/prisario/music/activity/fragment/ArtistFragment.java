/*
 * Shows one music set as a header image and title over a two-page pager with a tab strip. The
 * first page lists the set through MusicSetFragment and the second shows MusicSetDetailFragment
 * for the set's name. The set arrives in the "set" argument written by newInstance and is read
 * back in onCreateView, which builds the pager, the header and two gradient scrims, then applies
 * the skin color to the tab indicator. The current page survives recreation through the
 * "pager_index" key, written in onSaveInstanceState and read at the end of onCreateView.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.MusicPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public final class ArtistFragment extends BaseFragment implements
		View.OnClickListener {
	private MusicSet musicSet;
	/**
	 * Read once at construction; applySkin reads the global style again before using it.
	 */
	private SkinStyle skinConfig = MyApplication.instance.skinStyle;
	private ViewPager pager;
	private PagerSlidingTabStrip tabStrip;

	public static ArtistFragment newInstance(MusicSet album) {
		ArtistFragment fragment = new ArtistFragment();
		Bundle args = new Bundle();
		// The key must match the one read in onCreateView, or the fragment falls back to the
		// placeholder set.
		args.putSerializable("set", album);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		// With no argument, a set with id -4 and an empty name is used, so getName and the child
		// fragments never get null.
		if (musicSet == null) {
			musicSet = new MusicSet(-4, "");
		}
		View root = inflater.inflate(R.layout.notification_template_lines_media,
				null);

		tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
		pager = (ViewPager) root.findViewById(R.id.pager);

		// Page order and tab title order must match: index 0 pairs the set list with the first
		// title, index 1 pairs the detail page with the second.
		List fragmentList = new ArrayList(2);
		fragmentList.add(MusicSetFragment.newInstance(musicSet));
		fragmentList.add(MusicSetDetailFragment.newInstance(musicSet.getName()));
		List<String> tabNameList = new ArrayList<String>(2);
		tabNameList.add(activity.getString(R.string.TextAppearance_AppCompat));
		tabNameList.add(activity.getString(
				R.string.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small));

		// The child fragment manager ties the pages to this fragment's lifecycle, not the
		// activity's.
		android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
		MusicPagerAdapter adapter = new MusicPagerAdapter(fragmentManager, fragmentList,
				tabNameList);
		pager.setAdapter(adapter);
		tabStrip.setViewPager(pager);

		// The header image is requested at full screen width and 200 dp high, with th_album_large
		// as the default image.
		MusicImageLoader.loadImage(
				(ImageView) root.findViewById(R.id.artist_image), musicSet,
				ScreenUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, 200),
				R.drawable.th_album_large);
		((TextView) root.findViewById(R.id.artist_title))
				.setText(String.valueOf(musicSet.getName()));
		root.findViewById(R.id.artist_back).setOnClickListener(this);
		root.findViewById(R.id.artist_search).setOnClickListener(this);
		View top = root.findViewById(R.id.text);
		((BaseActivity) activity).setActionBarHeight(top);
		// (0xcc << 24) is black at alpha 0xcc. The top bar fades from that translucent black to
		// transparent going down, and the tab area below gets the mirrored gradient, so text on
		// both edges stays readable over the image.
		ViewUtil.setBackground(
				top,
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { (0xcc << 24), 0 }));
		ViewUtil.setBackground(
				root.findViewById(R.id.tabs_prarent),
				new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] { (0xcc << 24), 0 }));
		// Restores the page that onSaveInstanceState stored.
		if (savedInstanceState != null) {
			pager.setCurrentItem(savedInstanceState.getInt("pager_index"));
		}
		// Must run after tabStrip is found, because applySkin tints its indicator.
		applySkin();
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// pager is null if the view was never created, and then no index is stored.
		if (pager != null) {
			outState.putInt("pager_index", pager.getCurrentItem());
		}
	}

	@Override
	public void applySkin() {
		skinConfig = MyApplication.instance.skinStyle;
		tabStrip.setIndicatorColor(skinConfig.color);
	}

	@Override
	public void onClick(View v) {
		// Only the back and search views have this fragment as their listener, so other ids fall
		// through.
		switch (v.getId()) {
		case R.id.artist_back: {
			goBack();
			break;
		}
		case R.id.artist_search: {
			((MainActivity) activity)
					.showFragment(SearchFragment.newInstance());
			break;
		}
		}
	}
}
