/*
 * Shows the play queue on the playback screen as a horizontal paging RecyclerView, with the
 * current song's title and artist above it. musicList holds this fragment's own view of the queue:
 * the whole queue, or only the entries at the favourite indexes when the play mode is
 * favourite-only. refreshData rebuilds it and scrolls to the current song, onMusicChanged updates
 * the text and scrolls, and updatePlayMode rebuilds the list only when the favourite filter flips.
 * The pager adapter and the three pager listeners all receive this fragment, and pager and
 * musicList are package-visible to them.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.SettingManager;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * 音乐播放列表副界面
 */
public class PlayContentFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView, artistView;// 播放的名字
    RecyclerViewPager pager;// 音乐图片列表
    private PlayPagerAdapter adapter;// 适配器
    /**
     * Mirrors the play mode's isFavouriteOnly and is compared against it in updatePlayMode to
     * detect a change.
     */
    private boolean filterFavourite;// 是否是喜好列表
    /**
     * Final and never reassigned; refreshData clears it and refills it in place.
     */
    final ArrayList musicList = new ArrayList<>();// 音乐列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_content, null);
        titleView = (TextView) rootView.findViewById(R.id.music_play_title);
        artistView = (TextView) rootView.findViewById(R.id.music_play_artist);
        rootView.findViewById(R.id.music_play_back).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_extra).setOnClickListener(this);

        View topBar = rootView.findViewById(R.id.text);
        // The top bar gets a gradient from semi-opaque black at the top to fully transparent at
        // the bottom.
        ViewUtil.setBackground(topBar, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xcc000000, 0}));
        ((BaseActivity) activity).setActionBarHeight(topBar);

        pager = (RecyclerViewPager) rootView.findViewById(R.id.recycler_viewpager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);// 横向
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setHorizontalScrollBarEnabled(false);
        pager.setLayoutManager(layoutManager);
        adapter = new PlayPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        pager.setItemAnimator(null);
        pager.addOnPageChangedListener(new PageChangeListener(this));
        pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
        pager.addOnScrollListener(new PageScrollListener(this));

        // update list
        filterFavourite = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteOnly();
        // filterFavourite must be set before this call, because refreshData reads it.
        refreshData();
        return rootView;
    }

    @Override
    public void onMusicChanged(Music music) {
        titleView.setText(music.getTitle());
        artistView.setText(music.getArtist());
        if (musicList != null) {
            // The pager scrolls to the song's index in the possibly filtered list, not its index
            // in the full queue.
            pager.scrollToPosition(musicList.indexOf(music));
        }

    }

    // 更新列表信息
    @Override
    public void refreshData() {
        // The list is refilled in place, so the adapter keeps the same list object it was built
        // with.
        musicList.clear();
        List<Music> globleList = MyApplication.instance.getPlayQueue().getMusicList();
        if (filterFavourite) {
            List<Integer> favouriteList = MyApplication.instance.getPlayQueue().getFavouriteIndexList();
            for (Integer index : favouriteList) {
                // Favourite indexes that are not below the queue size are skipped. For example,
                // favourites 0, 5 and 2 in a 4-song queue give songs 0 and 2, in that order.
                if (index < globleList.size()) {
                    musicList.add(globleList.get(index));
                }
            }

        } else {
            musicList.addAll(globleList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (musicList != null) {
            pager.scrollToPosition(musicList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
        }
    }

    /**
     * 改变模式
     */
    public void toggleMode() {
        // Flips the stored content-mode flag, rebinds every page, then asks the activity to redraw
        // its views.
        SettingManager.getInstance().setContentModeOn(!SettingManager.getInstance().isContentModeOn());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((MusicPlayActivity) activity).refreshViews(false);
    }

    @Override
    public void updatePlayMode() { // update favourite music
        boolean newState = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteOnly();
        // The list is rebuilt only when the filter actually changes, so other mode changes leave
        // the pager where it is.
        if (filterFavourite != newState) {
            filterFavourite = newState;
            refreshData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
            case R.id.music_play_extra:
                ((MusicPlayActivity) activity).showExtraMenu();
                break;
        }
    }
}
