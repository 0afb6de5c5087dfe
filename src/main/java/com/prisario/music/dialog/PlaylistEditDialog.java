/*
 * Asks for a playlist name and, depending on the target passed to newInstance, renames an existing
 * playlist or creates a new one and fills it. Target 1 renames, target 2 creates and copies the
 * whole play queue, and target 3 creates and adds a song, a set or a song list. Any other value
 * only creates. onClick validates the name first, and only a non-empty, unused name reaches the
 * store, the data-changed notice and dismiss.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

public final class PlaylistEditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Selects the mode described above; it defaults to 0 when the argument is absent.
     */
    private int target;
    private Music music;
    /**
     * Read from the "musics" argument and used only in target 3 when neither music nor playlist is
     * set.
     */
    private ArrayList<Music> musics;
    private EditText nameEdit;
    private MusicSet playlist;

    public static PlaylistEditDialog newInstance(MusicSet playlist, Music music, int target) {
        PlaylistEditDialog dialog = new PlaylistEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", playlist);
        bundle.putSerializable("music", music);
        bundle.putInt("target", target);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playlist = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            musics = (ArrayList) getArguments().getSerializable("musics");
            target = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.abc_select_dialog_material, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        // In rename mode the field is prefilled with the current name and the cursor is placed
        // after its last character; for example, "Road" gives selection 4.
        if (1 == target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.TextAppearance_AppCompat_Notification_Title);
            nameEdit.setText(playlist.getName());
            nameEdit.setSelection(playlist.getName().length());
        }
        return view;
    }

    public final void onClick(View view) {
        // Stays false unless a target 3 add runs and its store call returns true; it selects the
        // success or failure toast.
        boolean flag = false;
        switch (view.getId()) {
            default:
                return;
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                // Input made only of spaces trims to nothing and is rejected below.
                String name = nameEdit.getText().toString().trim();
                // Both rejections return without dismissing, so the user can correct the name in
                // place.
                if (name.isEmpty()) {
                    ToastUtil.show(activity, R.string.Base_Widget_AppCompat_ActionButton_Overflow);
                    return;
                }
                if (EqualizerPresetStore.getInstance().isPlaylistExist(name)) {
                    ToastUtil.show(activity, R.string.TextAppearance_AppCompat_Display2);
                    return;
                }
                if (1 == target) {
                    EqualizerPresetStore store = EqualizerPresetStore.getInstance();
                    MusicSet set = playlist;
                    // The rename writes the new name to the playlist row and to the album_picture
                    // rows keyed by the same id. An exception is only printed, and the database is
                    // closed in finally either way. The in-memory name is set afterwards even if
                    // an update failed.
                    try {
                        SQLiteDatabase database = store.getDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        database.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
                        values.clear();
                        values.put("s_name", name);
                        database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(set.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        store.closeDatabase((Cursor) null);
                    }
                    playlist.setName(name);
                } else {
                    MusicSet musicset = EqualizerPresetStore.getInstance().createPlaylist(name);
                    if (2 == target) {
                        // Copies the current play-queue list into the new playlist, then confirms
                        // with a toast.
                        EqualizerPresetStore.getInstance().addListToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(), musicset.getId());
                        ToastUtil.show(activity, R.string.Base_Widget_AppCompat_ActionBar_TabText);
                    } else if (3 == target) {
                        // Sources are tried in the order music, playlist, musics, and only the
                        // first non-null one is added.
                        if (music != null) {
                            flag = EqualizerPresetStore.getInstance().addMusicToPlaylist(music.getId(), musicset.getId());
                        } else if (playlist != null) {
                            flag = EqualizerPresetStore.getInstance().addSetToPlaylist(playlist, musicset);
                        } else if (musics != null) {
                            flag = EqualizerPresetStore.getInstance().addMusicsToPlaylist(musics, musicset);
                        }
                        ToastUtil.show(activity, flag ? R.string.RtlOverlay_Widget_AppCompat_DialogTitle_Icon : R.string.TextAppearance_AppCompat_Notification_Media);
                        // An ActivityEdit host reloads its data so it reflects the new playlist.
                        if (activity instanceof ActivityEdit) {
                            ((ActivityEdit) activity).refreshData();
                        }
                    }
                }
                // Reached by every successful mode; listeners are notified before the dialog
                // closes.
                MusicPlayService.notifyDataChanged(activity);
                dismiss();
                break;
        }
    }
}
