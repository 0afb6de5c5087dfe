/*
 * Callback for ColorProgressBar; fromUser separates touch drags from setProgress calls.
 */
package com.prisario.music.view;

/**
 * Told when a ColorProgressBar's progress changes; progress is in [0, 1].
 */
public interface BandChangeListener
{
    void onBandChanged(ColorProgressBar bar, boolean fromUser, float progress);
}
