/*
 * Edits tags for one song or a whole set. When the view is built, the songs are loaded from the
 * store into musics. Each box is filled with the value the songs share. On OK, each box is
 * compared with that shared value, and only changed, non-empty fields are written. Each song is
 * then saved to the store and sent to the play service, and a single data-changed notice follows.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.operation.MusicOperation;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Shows and edits the title, artist and album of what its MusicOperation names: one song
 * (type 0, by id) or all songs of a set (type 1; the title is then not edited). A field left
 * empty or unchanged keeps the stored values.
 */
public final class MusicInfoDialog extends BaseDialogFragment implements View.OnClickListener {
	private MusicOperation operation;
	/**
	 * The songs being edited; both common() and onClick work over this list.
	 */
	private final List<Music> musics = new ArrayList<Music>();
	private EditText titleEdit;
	private EditText artistEdit;
	private EditText albumEdit;

	public static MusicInfoDialog newInstance(MusicOperation operation) {
		MusicInfoDialog dialog = new MusicInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("operation", operation);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		operation = (MusicOperation) getArguments().getSerializable("operation");
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		// Cleared first, so building the view again does not add the songs twice.
		musics.clear();
		// Type 0 scans the whole library for the song whose id matches.
		if (operation.type == 0) {
			for (Music music : store.getAllMusic()) {
				if (music.getId() == operation.id) {
					musics.add(music);
				}
			}
		} else {
			// The set is rebuilt from the operation's id and name to ask the store for its songs.
			musics.addAll(store.getMusicList(new MusicSet(operation.id, operation.name)));
		}
		View view = inflater.inflate(R.layout.dialog_music_info, null);
		TextView heading = (TextView) view.findViewById(R.id.info_heading);
		titleEdit = (EditText) view.findViewById(R.id.info_title);
		artistEdit = (EditText) view.findViewById(R.id.info_artist);
		albumEdit = (EditText) view.findViewById(R.id.info_album);
		if (operation.type == 0) {
			heading.setText(R.string.info_song);
			titleEdit.setText(common(0));
		} else {
			// The set's title is used as the heading, or its album when the title is null or
			// empty.
			heading.setText(operation.title == null || operation.title.isEmpty() ? operation.album : operation.title);
			view.findViewById(R.id.info_title_row).setVisibility(View.GONE);
		}
		artistEdit.setText(common(1));
		albumEdit.setText(common(2));
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	/**
	 * The title (0), artist (1) or album (2) that all the songs share, else "".
	 */
	private String common(int field) {
		// Example: artists "A", "A", "B" give "", since they differ; "A", "A" give "A"; an empty
		// list gives "".
		String value = null;
		for (Music music : musics) {
			String v = field == 0 ? music.getTitle() : field == 1 ? music.getArtist() : music.getAlbum();
			if (value != null && !value.equals(v)) {
				return "";
			}
			value = v;
		}
		return value == null ? "" : value;
	}

	/**
	 * The edited text of a field, or null when it is empty or unchanged.
	 */
	private String edited(EditText edit, int field) {
		String text = edit.getText().toString().trim();
		// The comparison is with the shared value, so a box that showed "" because values differed
		// counts as edited once anything is typed.
		return text.isEmpty() || text.equals(common(field)) ? null : text;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			// For sets the title row is hidden, so no title is ever written.
			String title = operation.type == 0 ? edited(titleEdit, 0) : null;
			String artist = edited(artistEdit, 1);
			String album = edited(albumEdit, 2);
			// Nothing is saved, and no toast is shown, when no field changed.
			if (title != null || artist != null || album != null) {
				for (Music music : musics) {
					if (title != null) music.setTitle(title);
					if (artist != null) music.setArtist(artist);
					if (album != null) music.setAlbum(album);
					EqualizerPresetStore.getInstance().updateMusic(music);
					// The play service gets each changed song so it can update the one it holds.
					MusicPlayService.sendAction(activity, "opraton_action_update_music", music);
				}
				ToastUtil.show(activity, R.string.info_saved);
				// Sent once after all the songs are saved.
				MusicPlayService.notifyDataChanged(activity);
			}
		}
		dismiss();
	}
}
