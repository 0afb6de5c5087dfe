/*
 * A playlist chooser for one song or one set. Row 0 is "new playlist" and the other rows are the
 * store's playlists, fetched when the view is built. Picking row 0 hands off to
 * PlaylistEditDialog. Any other row adds the song, or the set's songs, to that playlist, shows a
 * toast chosen by the result and sends a data-changed notice.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Despite its name, the add-to-playlist chooser: lists a "new playlist" row and the user's
 * playlists (favourites included); picking one adds the song, or all songs of the set, to it.
 */
public final class MusicSetDeleteDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	private Music music;
	private MusicSet musicSet;
	/**
	 * Kept from onCreateView, so the rows match the click positions even if the store changes
	 * while the dialog is open.
	 */
	private List<MusicSet> playlists;

	public static MusicSetDeleteDialog newInstance(Music music) {
		return create(music, null);
	}

	public static MusicSetDeleteDialog newInstance(MusicSet musicSet) {
		return create(null, musicSet);
	}

	private static MusicSetDeleteDialog create(Music music, MusicSet musicSet) {
		MusicSetDeleteDialog dialog = new MusicSetDeleteDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", musicSet);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected boolean isDialogCancelable() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		playlists = EqualizerPresetStore.getInstance().getPlaylists(true);
		List<String> names = new ArrayList<String>();
		// The fixed first row moves each playlist one row down, so its name is at its index plus
		// one.
		names.add(getString(R.string.new_playlist));
		for (MusicSet playlist : playlists) {
			names.add(playlist.getName());
		}
		View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
		ListView listView = (ListView) view.findViewById(R.id.playlist_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_list_item, names));
		listView.setOnItemClickListener(this);
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The manager is taken before dismiss, so PlaylistEditDialog can still be shown through it
		// afterwards.
		FragmentManager manager = getFragmentManager();
		dismiss();
		if (position == 0) {
			// Both the set and the song are passed on; one of them is null, as set by the factory
			// that made this dialog.
			PlaylistEditDialog.newInstance(musicSet, music, 3).show(manager, null);
			return;
		}
		// Rows are offset by the new-playlist row. For example, row 2 gives playlists.get(1).
		MusicSet target = playlists.get(position - 1);
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		// A song is added by its id; otherwise the whole set is added. The boolean result picks
		// which toast is shown.
		boolean added = music != null ? store.addMusicToPlaylist(music.getId(), target.getId())
				: store.addSetToPlaylist(musicSet, target);
		ToastUtil.show(activity, added ? R.string.RtlOverlay_Widget_AppCompat_DialogTitle_Icon
				: R.string.TextAppearance_AppCompat_Notification_Media);
		// Sent whatever the result, so open lists reload.
		MusicPlayService.notifyDataChanged(activity);
	}
}
