/*
 * Builds the cover pager's pages. Each page is a FrameLayout with a unique id and an ImageView
 * cover as its first child. On bind, the page is tagged with its song and shows the cover unless
 * content mode is on. When a page enters the window in content mode, a LyricsFragment for the
 * tagged song is added into that page as its container. It is removed again when the page leaves
 * the window, so only pages on screen hold a fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.util.SettingManager;
import com.prisario.music.view.BaseViewHolder;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Pages of the player's cover pager, one per song of PlayContentFragment.musicList: the song's
 * cover, or in content mode its lyrics, a LyricsFragment that is a child of the PlayContentFragment
 * while its page is on screen.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private final PlayContentFragment fragment;
	private final FragmentManager fragmentManager;

	PlayPagerAdapter(PlayContentFragment fragment, FragmentManager fragmentManager) {
		this.fragment = fragment;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getItemCount() {
		// The item count follows musicList, so any change to that list must be followed by a
		// notify on this adapter.
		return fragment.musicList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout page = new FrameLayout(parent.getContext());
		// Pages fill the pager both ways, so one page is one screen of the pager.
		page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Each page is the container of its own LyricsFragment.
		page.setId(ViewCompat.generateViewId());
		ImageView cover = new ImageView(parent.getContext());
		cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The padding is an eighth of the screen width on every side. For example, 1080 px gives
		// 135 px.
		int padding = parent.getResources().getDisplayMetrics().widthPixels / 8;
		cover.setPadding(padding, padding, padding, padding);
		cover.setOnClickListener(this);
		// The cover is the first child, which is why onBindViewHolder finds it with getChildAt(0).
		page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new BaseViewHolder(page);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Music music = (Music) fragment.musicList.get(position);
		// The tag is how onViewAttachedToWindow later knows which song the lyrics are for.
		holder.itemView.setTag(music);
		ImageView cover = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
		// In content mode the cover is hidden, which leaves the page free for the LyricsFragment.
		if (SettingManager.getInstance().isContentModeOn()) {
			cover.setVisibility(View.GONE);
		} else {
			cover.setVisibility(View.VISIBLE);
			MusicImageLoader.loadImage(cover, music, R.drawable.th_album_large);
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// The mode is checked again here rather than at bind, so the fragment follows the mode in
		// force when the page appears.
		if (SettingManager.getInstance().isContentModeOn()) {
			LyricsFragment lyrics = new LyricsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("music", (Music) holder.itemView.getTag());
			lyrics.setArguments(bundle);
			// The page's generated id is the container id. commitNow adds the fragment at once,
			// before the pager moves on. The state-loss variant lets the add go through even after
			// the activity has saved its state.
			fragmentManager.beginTransaction().add(holder.itemView.getId(), lyrics).commitNowAllowingStateLoss();
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		// Whatever fragment sits in this page's container is removed, whatever the mode is now. A
		// page attached in content mode is still cleaned up after a switch.
		Fragment lyrics = fragmentManager.findFragmentById(holder.itemView.getId());
		if (lyrics != null) {
			fragmentManager.beginTransaction().remove(lyrics).commitNowAllowingStateLoss();
		}
	}

	/** A click on a cover shows the lyrics. */
	@Override
	public void onClick(View v) {
		// The click is handled entirely by the PlayContentFragment's toggleMode.
		fragment.toggleMode();
	}
}
