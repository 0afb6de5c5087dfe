package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Run when the user confirms the exit dialog of the More menu: stops playback and the services and
 * closes the app.
 */
final class ExitListener implements Runnable {
    final MoreFragment fragment;

    ExitListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.activity;
        MediaPlayer player = MyApplication.instance.getPlayer();
        if (player.isPlaying()) {
            player.pause();
        }
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.stopService(new Intent(activity, DeskLrcService.class));
        activity.finish();
    }
}
