/*
 * Lists the music sets returned by getMusicSets(-6) in a vertical recycler view, with an empty
 * view and a toolbar holding back, search and more buttons. Loading goes through SkinNotifier:
 * loadData fetches the sets, onDataLoaded passes them to FileListAdapter, and refreshData hands
 * the fragment to SkinNotifier.loadData again. applySkin retints the toolbar and the empty view
 * and rebinds the list. It depends on the views that onCreateView builds.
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
import com.prisario.music.dialog.MusicPopupMenu;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public final class FolderListFragment extends BaseFragment implements
		View.OnClickListener {

	private MusicRecyclerView recyclerView;
	private FileListAdapter adapter;

	/**
	 * Replaced by the current global style on every applySkin.
	 */
	SkinStyle skinConfig = MyApplication.instance.skinStyle;
	private View emptyView;
	private View toolbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.notification_template_part_chronometer, null);
		emptyView = root.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		adapter = new FileListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		toolbar = root.findViewById(R.id.text);
		toolbar.findViewById(R.id.folder_back).setOnClickListener(this);
		toolbar.findViewById(R.id.folder_search).setOnClickListener(this);
		toolbar.findViewById(R.id.folder_more).setOnClickListener(this);
		((TextView) toolbar.findViewById(R.id.folder_title)).setText(PlaylistUtil
				.getTitleRes(-6));
		((BaseActivity) activity).setActionBarHeight(toolbar);

		// Registration also happens in registerEventBus.
		SkinNotifier.register(this);
		// Runs last because applySkin uses emptyView, toolbar and adapter.
		applySkin();
		return root;
	}

	@Override
	protected void onDataLoaded(Object data) {
		// Data arriving before onCreateView has created the adapter is dropped.
		if (adapter != null) {
			// The cast relies on loadData returning a List.
			adapter.setItems((List) data);
		}
	}

	@Override
	public void refreshData() {
		SkinNotifier.loadData(this);
	}

	@Override
	public void registerEventBus() {
		SkinNotifier.register(this);
	}

	@Override
	protected Object loadData() {
		return EqualizerPresetStore.getInstance().getMusicSets(-6);
	}

	@Override
	public void applySkin() {
		skinConfig = MyApplication.instance.skinStyle;
		applyEmptyViewSkin(emptyView, skinConfig);
		toolbar.setBackgroundColor(skinConfig.getTintColor());
		// Rebinds every row so the rows are drawn again under the new style.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.folder_back:
			goBack();
			break;
		case R.id.folder_search:
			((MainActivity) activity).showFragment(SearchFragment
					.newInstance());
			break;
		case R.id.folder_more:
			new MusicPopupMenu(activity, -6)
					.showAt(v);
			break;
		}
	}

}
