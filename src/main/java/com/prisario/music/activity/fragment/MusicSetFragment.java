/*
 * Shows the songs of one MusicSet, or of all songs when no set was passed, as a vertical list with
 * a header bar and an empty-list view. onCreateView builds the views and wires them, then calls
 * refreshData, which asks SkinNotifier.loadData to reload. onDataLoaded takes the resulting list,
 * decides whether this set is the one playing, and highlights the current song. Sets with a
 * positive id also get an empty-list button and drag reordering, and ids -4 and -6 change the
 * header. The adapter and item holders read the skin field while binding, so applySkin replaces it
 * and then rebinds every row.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicSetMenu;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;

import java.io.File;
import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * 当列表界面的Fragment
 */
public final class MusicSetFragment extends BaseFragment implements View.OnClickListener {

    LinearLayoutManager layoutManager;// 列表的布局
    MusicListAdapter adapter;// 适配器
    MusicRecyclerView recyclerView;// 列表
    private View emptyView;// 空布局
    private View headerView;// 头部布局
    MusicSet musicSet;// 音乐列表
    boolean isCurrentSet;// 是否为正在播放的列表
    /**
     * Package-visible so the adapter and holders can read colours from it; it is replaced on each
     * applySkin.
     */
    SkinStyle skin = MyApplication.instance.skinStyle;// 当前皮肤

    /**
     * 创建一个音乐列表的Fragment
     *
     * @param albumArtist 音乐列表
     * @return Fragment
     */
    public static MusicSetFragment newInstance(MusicSet albumArtist) {
        // The key "set" must match the one read back in onCreateView(); a null set falls back to the
        // all-songs list there.
        MusicSetFragment fragment = new MusicSetFragment();
        Bundle args = new Bundle();
        // The set is stored as a Serializable.
        args.putSerializable("set", albumArtist);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Fragment创建
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        MusicSet set = null;
        if (bundle != null) {
            set = (MusicSet) bundle.getSerializable("set");
        }
        // A missing argument or a null set falls back to the all-songs list, so musicSet is
        // non-null from here on.
        musicSet = set == null ? PlaylistUtil.createAllSongs(activity) : set;
        View rootView = inflater.inflate(R.layout.fragment_music, null);

        // 空布局
        emptyView = rootView.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id show the empty-list button, which opens the
        // EmptyListFactory screen for this set.
        if (musicSet.getId() > 0) {
            View emptyButton = emptyView.findViewById(R.id.empty_button);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(this);
        }
        recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);

        // 列表
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);// 纵向
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        // 拖动
        if (musicSet.getId() > 0) {
            // Drag reordering is attached only for sets with a positive id; other sets stay in a
            // fixed order.
            ItemTouchCallback touchCallback = new ItemTouchCallback(new MusicListCallback(this));
            android.support.v7.widget.helper.ItemTouchHelper dragListener = new android.support.v7.widget.helper.ItemTouchHelper(touchCallback);
            dragListener.attachToRecyclerView(recyclerView);
        }

        // 头部布局
        headerView = rootView.findViewById(R.id.text);
        // headerView was itself found by R.id.text, and View.findViewById returns the view itself
        // when its id matches, so for id -4 the whole header is hidden.
        if (musicSet.getId() == -4) {
            headerView.findViewById(R.id.text).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.search_bar).setOnClickListener(this);

            headerView.findViewById(R.id.music_search).setOnClickListener(this);
            headerView.findViewById(R.id.music_more).setOnClickListener(this);
            TextView searchText = (TextView) headerView.findViewById(R.id.search_badge);
            // For id -6 the set name is used as a file path and only its last part is shown; for
            // example, a name of /sdcard/Music/Rock shows Rock.
            if (musicSet.getId() == -6) {
                String folderName = new File(musicSet.getName()).getName();
                searchText.setText(folderName);
            } else {
                searchText.setText(musicSet.getName());
            }

        }
        ((BaseActivity) activity).setActionBarHeight(headerView);

        // 加载数据并应用皮肤
        refreshData();
        applySkin();
        return rootView;
    }


    @Override
    public void onMusicChanged(Music music) {
        // isCurrentSet stays false until onDataLoaded has run, so no row is highlighted before the
        // first load.
        if (isCurrentSet) {
            adapter.selectMusic(music);
        }
        // recyclerView is null until the view is created. For set id -2 the scroll to the current
        // song is posted with a 500 ms delay.
        if (recyclerView != null && musicSet.getId() == -2) {
            recyclerView.postDelayed(new ScrollToCurrentTask(this), 500);
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Recomputed on every load by comparing with the application's current set through equals.
        isCurrentSet = musicSet.equals(MyApplication.instance.getCurrentSet());
        // The loaded data must be an ArrayList of Music.
        adapter.setMusicList((ArrayList<Music>) data);
        if (isCurrentSet) {
            adapter.selectMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    public void refreshData() {
        SkinNotifier.loadData(this);
    }

    @Override
    protected Object loadData() {
        // musicSet is null when the load started at registration runs before onCreateView
        return musicSet == null ? null : EqualizerPresetStore.getInstance().getMusicList(musicSet);
    }

    @Override
    public void applySkin() {
        skin = MyApplication.instance.skinStyle;
        applyEmptyViewSkin(emptyView, skin);
        headerView.setBackgroundColor(skin.getTintColor());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_button:
                ((MainActivity) activity).showFragment(EmptyListFactory.newInstance(musicSet));
                break;
            case R.id.music_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.music_more:
                new MusicSetMenu(activity, musicSet).show(v);
                break;
            // The search bar acts as a back button.
            case R.id.search_bar:
                goBack();
                break;
        }
    }

}
