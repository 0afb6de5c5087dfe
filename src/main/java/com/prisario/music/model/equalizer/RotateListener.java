/*
 * Receives the turned view, so one listener can serve several knobs.
 */
package com.prisario.music.model.equalizer;

/**
 * Told when the user turns a RotatView; progress is in [0, 1].
 */
public interface RotateListener
{
    void onRotate(RotatView view, float progress);
}
