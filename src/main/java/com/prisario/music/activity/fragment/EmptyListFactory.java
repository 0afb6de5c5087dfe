/*
 * Lets the user pick songs from the whole library to add to one music set. existingSongs holds the
 * songs already in the set and selectedSongs the user's new picks. SelectSongAdapter is given this
 * fragment and the full song list. updateSelection keeps the select-all box and the counter in
 * step with both lists. The action button shows a progress dialog and starts AddToListThread.
 * Across recreation only the selection is carried, through DataCache; everything else is reloaded
 * from the store.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.DataCache;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialogUtil;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * 选择歌曲添加到列表的界面
 * 
 */
public final class EmptyListFactory extends BaseFragment implements View.OnClickListener {
	/**
	 * Filled from the "set" argument in onCreateView; it falls back to a MusicSet with id -1 when
	 * the argument is missing.
	 */
	MusicSet					musicSet;
	/**
	 * Package-private, so other classes in this package, such as the adapter and AddToListThread
	 * that receive this fragment, can read and change these lists directly.
	 */
	final ArrayList<Music>		selectedSongs		= new ArrayList<Music>();
	final ArrayList<Music>		existingSongs		= new ArrayList<Music>();
	private MusicRecyclerView	recyclerView;
	private View				emptyView;
	private SelectSongAdapter	adapter;
	private View				infoLayout;
	private TextView			tipView;
	private ImageView			selectAllView;
	private TextView			actionView;
	/**
	 * Taken from the global skin when the fragment is constructed and taken again on every
	 * applySkin call.
	 */
	SkinStyle					skin				= MyApplication.instance.skinStyle;

	public static EmptyListFactory newInstance(MusicSet set) {
		EmptyListFactory fragment = new EmptyListFactory();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (null != bundle)
			musicSet = (MusicSet) bundle.getSerializable("set");
		if (null == musicSet)
			musicSet = new MusicSet(-1);
		View view = inflater.inflate(R.layout.notification_template_big_media_narrow, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		// The recycler gets the same empty layout that applySkin later themes through emptyView.
		recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new SelectSongAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		infoLayout = view.findViewById(R.id.text);
		View backView = infoLayout.findViewById(R.id.main_info_back);
		backView.setOnClickListener(this);
		tipView = (TextView) infoLayout.findViewById(R.id.main_info_tip);
		TextView titleView = (TextView) infoLayout.findViewById(R.id.main_info_title);
		// The title is a resource prefix, a space, and the set's name.
		String text = activity.getString(R.string.TextAppearance_AppCompat_Inverse) + " ";
		titleView.setText(text + musicSet.getName());
		selectAllView = (ImageView) infoLayout.findViewById(R.id.main_info_selectall);
		selectAllView.setOnClickListener(this);
		actionView = (TextView) view.findViewById(R.id.action_container);
		actionView.setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(infoLayout);
		// On recreation only the selection is restored, from the DataCache key written in onSaveInstanceState(). The
		// existing songs and the full song list are reloaded from the store.
		if (null != savedInstanceState) {
			this.selectedSongs.clear();
			// The list cached under this key in onSaveInstanceState is copied in, so later changes
			// to the cached list do not affect this fragment.
			this.selectedSongs.addAll((ArrayList<Music>) DataCache.get("FragmentAddToList_select"));
			this.existingSongs.clear();
			existingSongs.addAll(EqualizerPresetStore.getInstance().getMusicList(musicSet));
			this.adapter.setData(EqualizerPresetStore.getInstance().getAllMusic());
			updateSelection();
		} else {
			// A fresh start goes through refreshData, which also clears any selection.
			refreshData();
		}
		applySkin();
		return view;
	}

	@Override
	public final void refreshData() {
		// Every refresh drops the current selection before reloading the set's songs and the full
		// library.
		selectedSongs.clear();
		existingSongs.clear();
		existingSongs.addAll(EqualizerPresetStore.getInstance().getMusicList(musicSet));
		adapter.setData(EqualizerPresetStore.getInstance().getAllMusic());
		updateSelection();
	}

	final void updateSelection() {
		// Checked only when something is selected and selected plus existing songs cover the
		// adapter's whole list. For example, with 10 songs, 3 in the set and 7 selected the box is
		// checked; with all 10 already in the set and none selected it stays unchecked. This count
		// assumes the two lists never share a song.
		selectAllView.setSelected(!this.selectedSongs.isEmpty() && selectedSongs.size() + existingSongs.size() == adapter.getDataCount());
		// The tip shows how many songs are newly selected, not counting those already in the set.
		tipView.setText(getString(R.string.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse, selectedSongs.size()));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts the live selection list into DataCache under the key that onCreateView reads back
		// on recreation.
		DataCache.put("FragmentAddToList_select", selectedSongs);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skinStyle;
		infoLayout.setBackgroundColor(skin.getTintColor());
		selectAllView.setImageDrawable(skin.getCheckBoxSimple(activity));
		adapter.notifyDataSetChanged();
		// The action button gets a selector built from two fixed ARGB color ints.
		ViewUtil.setBackground(actionView, DrawableUtil.createSelector(452984831, 234881023));
		applyEmptyViewSkin(emptyView, skin);
	}

	@Override
	public final void onDestroyView() {
		// Dismisses the progress dialog shown by the action button so that it does not outlive
		// this view.
		ProgressDialogUtil.dismiss();
		super.onDestroyView();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).popFragment();
			break;
		case R.id.main_info_selectall:
			// The box is toggled first and the selection is rebuilt from its new state: checked
			// gives every song minus those already in the set, and unchecked gives an empty
			// selection.
			view.setSelected(!view.isSelected());
			selectedSongs.clear();
			if (view.isSelected()) {
				selectedSongs.addAll(adapter.songs);
				selectedSongs.removeAll(existingSongs);
			}
			// Rows are redrawn so that their check marks match the rebuilt selection.
			adapter.notifyDataSetChanged();
			updateSelection();
			break;
		case R.id.action_container:
			// The dialog stays up while AddToListThread works off the UI thread. It is dismissed
			// in onDestroyView().
			ProgressDialogUtil.show(activity, activity.getString(R.string.Theme_AppCompat_Light_Dialog));
			// The thread receives this fragment and so has access to its lists.
			new AddToListThread(this).start();
			break;
		}
	}
}
