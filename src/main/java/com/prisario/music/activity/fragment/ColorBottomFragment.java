/*
 * Shows a compact player bar with the current track's title, artist, album art, progress and
 * play/pause state, filled from the app-wide play queue and player when the view is created and
 * updated later through the change callbacks. The "target" argument chooses how the bar behaves: 0
 * wires the buttons and the album tap, while 1 and 2 only change which skin applySkin builds and
 * leave the bar without click listeners. The skin field starts as a copy of the global skin's
 * color and background made in the constructor, and applySkin replaces it on each call. Tapping
 * the album area plays a vibrate animation, and the player screen opens only when that animation
 * ends.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.QueueListDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinEntry;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * 主界面底部栏
 * 
 */
public class ColorBottomFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
	private ImageView	playPauseView;
	private ImageView	nextView;
	private ImageView	listView;
	private View		rootView;
	private TextView	titleView;
	private TextView	artistView;
	private ImageView	albumView;
	private ProgressBar	progressBar;
	private SkinStyle	skin;
	/**
	 * Read from the arguments in onCreateView and defaults to 0 when none were set; 1 and 2 select
	 * the theme color or the custom color in applySkin.
	 */
	private int			target		= 0;		// 显示状态的目标状态
	private Animation	vibrateAnim;

	/**
	 * Only color and background are copied into a new SkinStyle, so the snapshot does not follow
	 * later field changes on the global skin object. applySkin for target 2 reads this snapshot's
	 * background before replacing it.
	 */
	public ColorBottomFragment() {
		// 复制当前皮肤的颜色和背景
		SkinStyle current = MyApplication.instance.skinStyle;
		SkinStyle copy = new SkinStyle();
		copy.color = current.color;
		copy.background = current.background;
		skin = copy;
	}

	/**
	 * The target travels in the fragment arguments rather than a field, so the value is read again
	 * in onCreateView whenever the view is built.
	 */
	public static ColorBottomFragment newInstance(int target) {
		ColorBottomFragment fragment = new ColorBottomFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			target = bundle.getInt("target", 0);
		}
		// All view lookups below must come before the initial state calls and applySkin, which
		// write to these views.
		rootView = inflater.inflate(R.layout.fragment_main_control, null);
		playPauseView = (ImageView) rootView.findViewById(R.id.main_play_pause);
		nextView = (ImageView) rootView.findViewById(R.id.main_next);
		listView = (ImageView) rootView.findViewById(R.id.main_list);
		albumView = (ImageView) rootView.findViewById(R.id.main_music_album);
		artistView = (TextView) rootView.findViewById(R.id.main_music_artist);
		titleView = (TextView) rootView.findViewById(R.id.main_music_title);
		progressBar = (ProgressBar) rootView.findViewById(R.id.main_music_progress);
		vibrateAnim = AnimationUtils.loadAnimation(activity, R.anim.vibrate);
		vibrateAnim.setAnimationListener(this);
		// Fills the bar from the current queue and player state so it is correct before any change
		// callback arrives.
		onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
		onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
		onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());
		applySkin();
		// Only the default target is interactive; the other targets never register this fragment
		// as a click listener.
		if (target == 0) {
			playPauseView.setOnClickListener(this);
			nextView.setOnClickListener(this);
			listView.setOnClickListener(this);
			rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onMusicChanged(Music music) {
		// A null track leaves the previous title, artist, art and progress maximum in place.
		if (music != null) {
			titleView.setText(music.getTitle());
			artistView.setText(music.getArtist());
			// The maximum is the track duration, so progress values from getCurrentPosition fill
			// the bar in proportion to the track length.
			progressBar.setMax(music.getDuration());
			// The placeholder image depends on day or night mode of the global skin, not of this
			// fragment's skin.
			MusicImageLoader.loadImage(albumView, music, MyApplication.instance.skinStyle.isDayMode() ? R.drawable.ic_control_album
					: R.drawable.ic_control_album_night);
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		playPauseView.setSelected(isPlaying);
	}

	/**
	 * Builds a skin for the current target and then repaints the text, background, progress
	 * drawable and button tints from it.
	 */
	@Override
	public void applySkin() {
		SkinStyle skinStyle = null;
		if (target == 1) {
			skinStyle = new SkinStyle();
			skinStyle.color = SkinManager.getThemeColor(activity);
		} else if (target == 2) {
			skinStyle = new SkinStyle();
			skinStyle.color = SkinManager.getCustomColor(activity);
			// For target 2 in night mode the global background is taken. In day mode the current
			// image skin is loaded if the previous skin is missing or in day mode, and otherwise
			// the previous skin's background is kept.
			if (!MyApplication.instance.skinStyle.isDayMode()) {
				skinStyle.background = MyApplication.instance.skinStyle.background;
			} else if (skin == null || skin.isDayMode()) {
				SkinEntry entry = SkinManager.getCurrentImageSkin(activity);
				skinStyle.background = SkinManager.loadSkinDrawable(activity, entry);
			} else {
				skinStyle.background = skin.background;
			}
		} else {
			skinStyle = MyApplication.instance.skinStyle;
		}
		// Stored so that the next call for target 2 can reuse this background.
		skin = skinStyle;
		titleView.setTextColor(skin.getHintColor());
		artistView.setTextColor(skin.getSecondaryColor());
		rootView.setBackgroundColor(skin.getTextColor());
		progressBar.setProgressDrawable(skin.getProgressDrawable());
		playPauseView.setColorFilter(skin.getColorFilter());
		nextView.setColorFilter(skin.getColorFilter());
		listView.setColorFilter(skin.getColorFilter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_album_layout:
			// The tap only starts the animation; navigation happens in onAnimationEnd.
			v.startAnimation(vibrateAnim);
			break;
		case R.id.main_play_pause:
			// Play/pause and next are sent to the service as action strings, and the bar updates
			// only when the service reports the new state back.
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			break;
		case R.id.main_next:
			MusicPlayService.sendAction(activity, "music_action_next");
			break;
		case R.id.main_list:
			// The cast requires the hosting activity to be a BaseActivity.
			QueueListDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs each time the vibrate animation finishes, so each album tap opens the player screen
		// once the shake ends.
		activity.startActivity(new Intent(activity, MusicPlayActivity.class));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
