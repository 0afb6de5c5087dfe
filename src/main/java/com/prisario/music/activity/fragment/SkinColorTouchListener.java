/*
 * Blocks input at the colour picker's root; the fragment reference is held but never read.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows the touches that reach the colour picker's root, so the preview behind the controls
 * takes no clicks and nothing below the screen does either.
 */
final class SkinColorTouchListener implements View.OnTouchListener {
    final SkinColorFragment fragment;

    SkinColorTouchListener(SkinColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every event, DOWN included, means nothing behind this root gets a touch.
        return true;
    }
}
