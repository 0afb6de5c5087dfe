/*
 * Blocks input for the guide overlay of GuideFragment; the fragment reference is held but never
 * read.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the guide overlay from reaching the home screen below it; only the guide's
 * button closes it.
 */
final class GuideTouchListener implements View.OnTouchListener {
    final GuideFragment fragment;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, DOWN included, so no touch gets through to the
        // views underneath.
        return true;
    }
}
