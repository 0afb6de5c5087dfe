/*
 * Shows a three-column grid of actions for one song and runs the action that is tapped.
 * newInstance stores the song and the set the menu was opened from as arguments. onCreateView
 * reads them back, builds the item list and hands it to MusicMenuAdapter. Each row's view id is
 * its text id, so onItemClick switches on view.getId() to pick the action.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.operation.MusicOperation;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Restored from the "music" argument in onCreateView; the title and every action read it, so
     * it must be non-null.
     */
    Music music;
    /**
     * Restored from the "set" argument; its id decides which sixth item is shown and what that
     * item does.
     */
    private MusicSet playlistSet;

    public static MusicMenuDialog newInstance(Music music, MusicSet playlistSet) {
        MusicMenuDialog dialog = new MusicMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", playlistSet);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected final boolean isDialogCancelable() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read only when present, yet music and playlistSet are used below without a
        // null check, so the dialog must come from newInstance with non-null values.
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
            this.playlistSet = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(R.layout.dialog_music_menu, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MusicMenuItem(R.string.TextAppearance_AppCompat_Light_SearchResult_Title, R.drawable.tooltip_frame_dark));
        arrayList.add(new MusicMenuItem(R.string.TextAppearance_AppCompat_Inverse, R.drawable.notification_tile_bg));
        arrayList.add(new MusicMenuItem(R.string.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu, R.drawable.ic_menu_ringtone));
        arrayList.add(new MusicMenuItem(R.string.TextAppearance_AppCompat_Tooltip, R.drawable.notify_panel_notification_icon_bg));
        arrayList.add(new MusicMenuItem(R.string.TextAppearance_AppCompat_Headline, R.drawable.ic_menu_share));
        // Ids of -2 or above 0 get the Platform_V14_AppCompat item, and any other id gets the
        // TextAppearance_Compat_Notification_Info_Media item. For example, id 7 takes the first
        // branch and id 0 or -1 takes the second. Both items use the same icon.
        if (playlistSet.getId() == -2 || playlistSet.getId() > 0)
            arrayList.add(new MusicMenuItem(R.string.Platform_V14_AppCompat, R.drawable.notification_template_icon_bg));
        else
            arrayList.add(new MusicMenuItem(R.string.TextAppearance_Compat_Notification_Info_Media, R.drawable.notification_template_icon_bg));
        MusicMenuAdapter adapter = new MusicMenuAdapter(this, inflater, arrayList);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.music_menu_title)).setText(music.getTitle());
        view.findViewById(R.id.music_menu_detail).setOnClickListener(new MenuDetailListener(this));
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    public final void onItemClick(AdapterView parent, View view, int i, long id) {
        // The menu is dismissed before any action runs, so every choice closes it, including the
        // default no-op for an unknown id.
        dismiss();
        switch (view.getId()) {
            default:
                return;
            case R.string.Base_TextAppearance_AppCompat_Button:
                MusicDetailDialog.newInstance(music).show(getFragmentManager(), null);
                return;
            case R.string.TextAppearance_AppCompat_Light_SearchResult_Title:
                MusicPlayService.addMusic(activity, music);
                return;
            case R.string.TextAppearance_AppCompat_Inverse:
                MusicSetDeleteDialog.newInstance(music).show(getFragmentManager(), null);
                return;
            // Reached only for the set ids that showed this item. For -2, the record is updated
            // with 0L and -1. For a positive id, the song is removed from that playlist, and if
            // the id is 1 and the song is the one now in the queue, the service is told to update
            // it. Listeners are notified in both cases.
            case R.string.Platform_V14_AppCompat:
                if (playlistSet.getId() == -2) {
                    EqualizerPresetStore.getInstance().updateRecord(music.getId(), 0L, -1);
                } else if (playlistSet.getId() > 0) {
                    EqualizerPresetStore.getInstance().removeFromPlaylist(music.getId(), playlistSet.getId());
                    if (playlistSet.getId() == 1 && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic()))
                        MusicPlayService.sendAction(activity, "opraton_action_update_music", null);
                }
                MusicPlayService.notifyDataChanged(activity);
                return;
            case R.string.TextAppearance_AppCompat_Tooltip: {
                // Built with type 0, the song id and an empty string, then given the album and
                // artist so MusicInfoDialog has them.
                MusicOperation operation = new MusicOperation(0, music.getId(), "");
                operation.album = music.getAlbum();
                operation.artist = music.getArtist();
                MusicInfoDialog.newInstance(operation).show(getFragmentManager(), null);
                return;
            }
            case R.string.TextAppearance_Compat_Notification_Info_Media:
                ClearQueueDialog.newInstance(music).show(getFragmentManager(), null);
                return;
            case R.string.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu:
                // The boolean from setRingtone picks the toast: true shows the first string and
                // false shows the second.
                ToastUtil.show(activity, StringUtil.setRingtone(activity, music.getId()) ? R.string.Base_TextAppearance_AppCompat_Widget_Button_Inverse : R.string.Base_V23_Theme_AppCompat);
                return;
            case R.string.TextAppearance_AppCompat_Headline:
                // Sends the song's content URI with a read-permission grant so the receiving app
                // can open it. The chooser title reuses the share item's label.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", StringUtil.getMusicUri(music.getId()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("audio/*");
                startActivity(Intent.createChooser(intent, getString(R.string.TextAppearance_AppCompat_Headline)));
                return;
        }
    }
}
