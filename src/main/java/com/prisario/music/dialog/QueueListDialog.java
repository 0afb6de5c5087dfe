/*
 * Lists the play queue with the current song highlighted, a play-mode button and a title that can
 * show the song count. onCreateView takes the list and the current song from the application's
 * PlayQueue and builds QueueAdapter. Playback callbacks such as onMusicChanged and refreshData
 * then update the musics and current fields that the adapter reads.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.queue.PlayQueue;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Live view of the play queue. It registers as a state listener when its view is built and
 * unregisters in onDestroyView() before delegating to super.
 */
public final class QueueListDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicStateListener {

    /**
     * Package-private, like musics, because QueueAdapter reads both fields directly.
     */
    Music current;
    private QueueAdapter adapter;
    private ListView listView;
    ArrayList musics;
    private PlayQueue playQueue;
    private TextView titleView;
    private ImageView modeView;
    private String titleText;

    public static QueueListDialog newInstance() {
        return new QueueListDialog();
    }

    /**
     * setSelection runs only when the index is above 0: index 0 is already at the top, and -1
     * means the current song is not in the list.
     */
    private void scrollToCurrent() {
        if (current != null && musics != null) {
            int i = musics.indexOf(current);
            if (i > 0) {
                listView.setSelection(i);
            }
        }
    }

    private void updateTitle() {
        // Mode 0 shows the bare mode name. Any other mode appends, after a space, a formatted
        // string built from adapter.getCount().
        if (playQueue.getPlayMode().getMode() != 0) {
            titleView.setText((new StringBuilder(String.valueOf(titleText))).append(" ").append(getString(R.string.Base_ThemeOverlay_AppCompat_ActionBar, Integer.valueOf(adapter.getCount()))).toString());
            return;
        } else {
            titleView.setText(titleText);
            return;
        }
    }

    @Override
    protected final boolean isDialogCancelable() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_queue_list, null);
        listView = (ListView) view.findViewById(R.id.current_list_listview);
        titleView = (TextView) view.findViewById(R.id.current_list_title);
        modeView = (ImageView) view.findViewById(R.id.current_list_mode);
        playQueue = MyApplication.instance.getPlayQueue();
        musics = playQueue.getMusicList();
        current = playQueue.getCurrentMusic();
        // The adapter must exist before updatePlayMode, because updateTitle may call
        // adapter.getCount().
        adapter = new QueueAdapter(this);
        listView.setAdapter(adapter);
        updatePlayMode();
        view.findViewById(R.id.current_list_close).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);
        modeView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        scrollToCurrent();
        MyApplication.instance.musicListeners.add(this);
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // Only the highlight changes here; the list is neither reloaded nor scrolled.
        current = music;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onProgressChanged(int i) {
    }

    @Override
    public final void onShuffleChanged(boolean flag) {
    }

    @Override
    public final void refreshData() {
        // The list is fetched again, then the rows, the scroll position and the count in the title
        // are refreshed.
        musics = playQueue.getMusicList();
        adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
    }

    @Override
    public final void onPlayerStopped() {
    }

    @Override
    public final void onDestroyView() {
        MyApplication.instance.musicListeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public final void updatePlayMode() {
        modeView.setImageResource(playQueue.getPlayMode().getIconRes());
        // The mode name is kept in titleText so updateTitle can rebuild the title when the count
        // changes without reading the mode again.
        titleText = activity.getString(playQueue.getPlayMode().getNameRes());
        updateTitle();
    }

    @Override
    public final void onPlayerPrepared() {
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.current_list_mode:
                // The mode changes in the service. The icon and title update when updatePlayMode
                // is called back.
                MusicPlayService.sendAction(activity, "opraton_action_change_mode");
                return;
            case R.id.current_list_delete:
                // Clearing is confirmed in a child dialog, and this dialog is not dismissed here.
                ClearQueueDialog.newInstance(ClearQueueDialog.TYPE_QUEUE).show(getChildFragmentManager(), null);
                return;
            case R.id.current_list_close:
                dismiss();
                return;
        }
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The row position is sent as the queue index; the two match because the rows come
        // straight from the queue's list.
        MusicPlayService.playAt(activity, i);
    }
}
