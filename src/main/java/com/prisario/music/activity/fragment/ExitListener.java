/*
 * Confirms the More menu's exit dialog by handing the fragment's activity to
 * ExitDialogHelper.exit, which does all the shutting down.
 */
package com.prisario.music.activity.fragment;

import com.prisario.common.ExitDialogHelper;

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
        ExitDialogHelper.exit(fragment.activity);
    }
}
