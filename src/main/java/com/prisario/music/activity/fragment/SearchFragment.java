/*
 * Searches all songs by title or artist as the user types. onCreateView builds the list and wires
 * up the text field. loadData fetches the songs of an all-music set, and onDataLoaded passes them
 * to the adapter. After that, each text change calls adapter.filter with the trimmed, lower-cased
 * text. The holders read skin, currentSet, inputManager and searchEdit from this fragment, so
 * those fields are package-visible and set before any row exists. The soft keyboard is hidden on
 * pause and when a song is played.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public final class SearchFragment extends BaseFragment implements TextWatcher,
		View.OnClickListener {
	EditText searchEdit;
	View cancelButton;
	InputMethodManager inputManager;

	private View actionBar;
	private View emptyView;
	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SearchAdapter adapter;

	SkinStyle skin = MyApplication.instance.skinStyle;
	/**
	 * A fixed all-music set. It is the source of the searched songs and also the set passed to
	 * playback and to the song menu.
	 */
	MusicSet currentSet = MusicSet.createAllMusicSet();

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Each nested check guards against having no focused view or no window token, because
		// hideSoftInputFromWindow needs a token.
		if (inputManager.isActive()) {
			if (activity.getCurrentFocus() != null) {
				if (activity.getCurrentFocus().getWindowToken() != null) {
					inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup viewGroup, Bundle bundle) {
		// onPause and SearchSongHolder rely on this being set here.
		inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = inflater.inflate(R.layout.fragment_search, null);
		emptyView = v.findViewById(R.id.layout_list_empty);
		cancelButton = v.findViewById(R.id.main_search_cancel);
		cancelButton.setOnClickListener(this);
		v.findViewById(R.id.main_search_back).setOnClickListener(this);
		recyclerView = ((MusicRecyclerView) v.findViewById(R.id.recyclerview));
		recyclerView.setEmptyView(emptyView);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SearchAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		searchEdit = (EditText) v.findViewById(R.id.main_search_edittext);
		// The watcher is added only after cancelButton and adapter exist, because each text change
		// filters through the adapter, and the adapter shows or hides cancelButton.
		searchEdit.addTextChangedListener(this);
		actionBar = v.findViewById(R.id.text);
		((BaseActivity) activity).setActionBarHeight(actionBar);
		SkinNotifier.register(this);
		// applySkin uses actionBar, emptyView, searchEdit and adapter, so it runs after all of
		// them are assigned.
		applySkin();
		return v;
	}

	@Override
	public final void onMusicChanged(Music newMusic) {
	}

	@Override
	protected final void onDataLoaded(Object data) {
		adapter.setData((List) data);
	}

	@Override
	public final void afterTextChanged(Editable editable) {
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
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected final Object loadData() {
		return EqualizerPresetStore.getInstance().getMusicList(currentSet);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skinStyle;
		applyEmptyViewSkin(emptyView, skin);
		actionBar.setBackgroundColor(skin.getTintColor());
		searchEdit.setTextColor(-855638017);
		searchEdit.setHintTextColor(-2130706433);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			goBack();
			return;
		case R.id.main_search_cancel:
			// Clearing the text fires onTextChanged, which refilters with an empty query and hides
			// this button.
			searchEdit.setText("");
			return;
		default:
			return;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s == null) {
			adapter.filter(null);
		} else {
			// Trimming and lower-casing here let SearchAdapter compare against lower-cased titles;
			// for example, "  Bea " becomes "bea".
			adapter.filter(s.toString().trim().toLowerCase());
		}
	}
}
