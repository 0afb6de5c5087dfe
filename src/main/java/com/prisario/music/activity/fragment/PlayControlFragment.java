/*
 * Playback control panel with seek bar, elapsed and total time, and buttons for play mode,
 * play/pause, previous, next, equalizer and favourite, plus add, share, detail and remove for the
 * current song, and a visualizer. Most buttons send action strings to MusicPlayService instead of
 * changing playback directly; only the equalizer button and the dialogs act locally. Changes come
 * back through the PlayControlListener callbacks and updatePlayMode, which only redraw views. An
 * EqualizerModel tied to the player's audio session is created with each view, enabled between
 * onStart and onStop, and released in onDestroyView.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ClearQueueDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.dialog.MusicSetDeleteDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.PlayControlListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class PlayControlFragment extends BaseFragment implements View.OnClickListener, PlayControlListener {

    private VisualizerView visualizerView;// 音乐随动
    /**
     * Created in onCreateView and released in onDestroyView, so it exists only while the view
     * does.
     */
    private EqualizerModel equalizerModel;// 音效调节
    private TextView currTimeView, totalTimeView;// 当前事件和总时间
    private ImageView modelView, playPauseView, nextView, previousView, equalizerView, favouriteView;// 播放模式，播放暂停，下一首，上一首，音效和喜好
    private SeekBar progressBar;// 进度

    @Override
    public void onDestroyView() {  // release visualizer
        // Releases the EqualizerModel made in onCreateView(), before the superclass call; a fresh model is
        // made each time the view is created.
        equalizerModel.release();
        super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_control, null);

        visualizerView = (VisualizerView) rootView.findViewById(R.id.music_play_visualizer);

        // visualizer
        int audioSession = MyApplication.instance.getPlayer().getAudioSessionId();
        // Bound to the player's audio session id as read at view creation, and it drives the
        // visualizer.
        equalizerModel = new EqualizerModel(audioSession);
        visualizerView.setEqualizerModel(equalizerModel);

        currTimeView = (TextView) rootView.findViewById(R.id.music_play_curr_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.music_play_total_time);

        progressBar = (SeekBar) rootView.findViewById(R.id.music_play_progress);
        // Seek bar changes arrive in onSeekChanged with a flag telling whether the user made them.
        progressBar.setOnSeekChangedListener(this);

        modelView = (ImageView) rootView.findViewById(R.id.music_play_control_model);
        playPauseView = (ImageView) rootView.findViewById(R.id.music_play_control_play_pause);
        nextView = (ImageView) rootView.findViewById(R.id.music_play_control_next);
        previousView = (ImageView) rootView.findViewById(R.id.music_play_control_previous);
        equalizerView = (ImageView) rootView.findViewById(R.id.music_play_control_equalizer);
        favouriteView = (ImageView) rootView.findViewById(R.id.music_play_control_favourite);

        modelView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        equalizerView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);

        rootView.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_control_remove).setOnClickListener(this);

        ViewUtil.setBackground(rootView, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                0xcc000000, 0}));
        // Only the play/pause state is set while building the view; the song, times and favourite
        // state wait for refreshData or onMusicChanged.
        onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());

        // Both calls use the image views, so they must come after every findViewById above.
        applySkin();
        updatePlayMode();
        return rootView;
    }


    @Override
    public void onSeekChanged(int progress, boolean fromUser) {
        // Only user drags send a seek to the service; progress set from code through
        // onProgressChanged is not sent back.
        if (fromUser) {
            MusicPlayService.sendAction(activity, "music_action_seek", progress);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song leaves every view showing its previous values.
        if (music != null) {
            // The seek bar's maximum is the song duration, in the same unit as the positions
            // passed to onProgressChanged and formatTime.
            progressBar.setMaxProgress(music.getDuration());
            // Reads the player's position at once, so the bar and elapsed time match the new song
            // before the next progress callback.
            onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());

            totalTimeView.setText(TimeUtil.formatTime(music.getDuration()));

            // The heart's selected state comes from the favourites store, looked up by song id.
            favouriteView.setSelected(EqualizerPresetStore.getInstance().isFavourite(music.getId()));
        }

    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        currTimeView.setText(TimeUtil.formatTime(progress));
    }


    @Override
    public void onPlayStateChanged(boolean playing) {
        playPauseView.setSelected(playing);
    }


    @Override
    public void refreshData() {
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
    }

    @Override
    public void applySkin() {
        SkinStyle skin = MyApplication.instance.skinStyle.copy();
        currTimeView.setTextColor(skin.getHintColor());
        totalTimeView.setTextColor(skin.getHintColor());

        // The same skin colour filter tints the mode, play/pause, next, previous and equalizer
        // icons.
        modelView.setColorFilter(skin.getColorFilter());
        playPauseView.setColorFilter(skin.getColorFilter());
        nextView.setColorFilter(skin.getColorFilter());
        previousView.setColorFilter(skin.getColorFilter());
        equalizerView.setColorFilter(skin.getColorFilter());

        visualizerView.setColor(skin.color);
        progressBar.setProgressDrawable(skin.getProgressDrawable());
        progressBar.setColorFilter(skin.getColorFilter());
    }

    // 开启音乐随动
    @Override
    public void onStart() {
        // The visualizer model runs only while the fragment is started and is switched off again
        // in onStop.
        equalizerModel.setEnabled(true);
        super.onStart();
    }

    // 关闭音乐随动
    @Override
    public void onStop() {
        equalizerModel.setEnabled(false);
        super.onStop();
    }

    @Override
    public void updatePlayMode() {
        // The icon comes from the queue's current play mode, so it changes only when this method
        // runs, not when the mode button is pressed.
        modelView.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_control_model:
                // Only sends the request; the icon is redrawn later through updatePlayMode.
                MusicPlayService.sendAction(activity, "opraton_action_change_mode");
                break;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(activity, "music_action_previous");
                break;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(activity, "music_action_play_pause");
                break;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(activity, "music_action_next");
                break;
            case R.id.music_play_control_equalizer:
                // The equalizer opens its activity directly rather than going through the service.
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                break;
            case R.id.music_play_control_favourite:
                Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                // Every action on the current track is skipped when there is none or its id is 0.
                if (music != null && music.getId() != 0) {
                    MusicPlayService.sendAction(activity, "opraton_action_change_favourite", music);
                }
                break;
            case R.id.music_play_control_add:
                Music addMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (addMusic != null && addMusic.getId() != 0) {
                    // The add button opens MusicSetDeleteDialog for the current song.
                    MusicSetDeleteDialog.newInstance(addMusic).show(getFragmentManager(), null);
                }
                break;
            case R.id.music_play_control_share:
                Music shareMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (shareMusic != null && shareMusic.getId() != 0) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM,
                            StringUtil.getMusicUri(shareMusic.getId()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("audio/*");
                    startActivity(Intent.createChooser(share, getString(R.string.TextAppearance_AppCompat_Headline)));
                }

                break;
            case R.id.music_play_control_detail:
                Music detailMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (detailMusic != null && detailMusic.getId() != 0) {
                    MusicDetailDialog.newInstance(detailMusic).show(getFragmentManager(), null);
                }
                break;
            case R.id.music_play_control_remove:
                Music removeMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (removeMusic != null && removeMusic.getId() != 0) {
                    // The remove button opens ClearQueueDialog for the current song.
                    ClearQueueDialog.newInstance(removeMusic).show(getFragmentManager(), null);
                }
                break;
        }
    }


}
