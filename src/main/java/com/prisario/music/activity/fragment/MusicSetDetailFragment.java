/*
 * Shows the music sets for one set id, or for one artist, as either a list or a grid. onCreateView
 * reads the id and the optional artist from the arguments, builds the header, and picks the layout
 * from the view mode saved for that id. loadData then queries the store, and onDataLoaded hands
 * the result to the adapter. The skin field is shared with the adapter and holders, which read
 * colors from it at bind and creation time. applySkin refreshes the skin and redraws. The artist
 * form hides the header bar and its buttons.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicPopupMenu;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.util.SettingManager;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;
import com.lb.library.ScreenUtil;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public class MusicSetDetailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Package-visible so the adapter can pick icons by set id; -5 is the fallback when no argument
	 * is given.
	 */
	int setId;
	private String artist;
	private MusicRecyclerView recyclerView;
	private MusicSetAdapter adapter;
	/**
	 * Read by MusicSetAdapter and MusicSetHolder, and replaced in applySkin so that later binds
	 * use the new style.
	 */
	SkinStyle skin = MyApplication.instance.skinStyle;
	private View emptyView;
	private View actionBar;

	public static MusicSetDetailFragment newInstance(int setId) {
		MusicSetDetailFragment fragment = new MusicSetDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", setId);
		fragment.setArguments(bundle);
		return fragment;
    }

    /**
     * 创建歌手
     */
    public static MusicSetDetailFragment newInstance(String artist) {
        MusicSetDetailFragment fragment = new MusicSetDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("artist", artist);
        // An artist instance always carries -5 as its id. onCreateView and loadData test this id
        // together with a non-null artist to take the artist path.
        bundle.putInt("setId", -5);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup viewGroup, Bundle bundle) {
		if (getArguments() != null) {
			setId = getArguments().getInt("setId", -5);
            // Stays null for instances made by the int factory, which never stores an artist key.
            artist = getArguments().getString("artist", null);
		} else {
			setId = -5;
		}
		View view = inflater.inflate(R.layout.notification_template_big_media_narrow_custom, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
        actionBar = view.findViewById(R.id.text);
        // On the artist path the back, search and more buttons get no listeners, because the whole
        // bar is hidden.
        if (setId == -5 && (artist != null)) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar
                    .findViewById(R.id.album_back).setOnClickListener(this);
            actionBar
                    .findViewById(R.id.album_search)
                    .setOnClickListener(this);
            actionBar
                    .findViewById(R.id.album_more)
                    .setOnClickListener(this);
            TextView titleTextView = (TextView) actionBar
                    .findViewById(R.id.album_title);
            titleTextView.setText(PlaylistUtil.getTitleRes(setId));
            ((BaseActivity) activity).setActionBarHeight(actionBar);
        }

        recyclerView = ((MusicRecyclerView) view.findViewById(R.id.recyclerview));
        adapter = new MusicSetAdapter(this, inflater);
		// updateLayout needs both recyclerView and adapter to exist, so it must run after the two
		// lines above. The saved mode is looked up per set id.
		updateLayout(SettingManager.getInstance().getViewMode(setId));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		SkinNotifier.register(this);
		// applySkin uses emptyView, actionBar and adapter, so it can only run once all three
		// exist.
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Data can arrive before the view is built; in that case the result is dropped.
		if (adapter != null) {
			adapter.setData((List) data);
		}
	}

	@Override
	public final void refreshData() {
		SkinNotifier.loadData(this);
	}

	@Override
	public final void registerEventBus() {
		SkinNotifier.register(this);
	}


	@Override
	protected final Object loadData() {
		// Same test as in onCreateView: an id of -5 alone is not enough, an artist name must be
		// present too.
		if (setId == -5 && (artist != null)) {
			return (EqualizerPresetStore.getInstance().getMusicSets(artist));
		}
		return EqualizerPresetStore.getInstance().getMusicSets(setId);
	}

	// 0 shows a list, any other value a grid
	public final void updateLayout(int type) {
		LinearLayoutManager linearLayoutManager;
		if (recyclerView != null) {
			if (type == 0) {
				linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
				adapter.setLayout(false, MusicImageLoader.defaultSize);
			} else {
				// For example, a screen width of 1080 in portrait gives 2 columns with cells of
				// 540. In landscape the same width gives 3 columns with cells of 360.
				int column = ScreenUtil.isLandscape(activity) ? 3 : 2;
				linearLayoutManager = new GridLayoutManager(activity, column);
				adapter.setLayout(true, ScreenUtil.getScreenWidth(activity) / column);
			}
			// GridLayoutManager extends LinearLayoutManager, so one variable can hold either
			// manager.
			recyclerView.setLayoutManager(linearLayoutManager);
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skinStyle;
		applyEmptyViewSkin(emptyView, skin);
        actionBar.setBackgroundColor(skin.getTintColor());
        // Rebinds every row so the adapter reads the new skin's colors and icons.
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.album_back:
                goBack();
                break;
            case R.id.album_more:
                MusicPopupMenu menu = new MusicPopupMenu(activity, setId);
                menu.showAt(v);
                break;
            case R.id.album_search:
                ((MainActivity) activity).showFragment(SearchFragment
                        .newInstance());
                break;
            default:
                break;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
