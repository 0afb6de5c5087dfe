/*
 * Hue bar over 0..360 whose gradient runs through the colour stops and ends on the first one
 * again, so both ends show the same colour.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picks a hue: the value is the hue in degrees, 0 to 360.
 */
public class HueSeekBar extends ColorSeekBar {
	private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff,
			0xffff00ff, 0xffff0000};

	public HueSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs, 360);
	}

	@Override
	protected int[] getColors() {
		return HUES;
	}

	/** The hue in degrees, as SVSeekBar.setValue(float) takes it. */
	public float getHueValue() {
		// Returns the int value widened to float, so the hue moves in whole degrees.
		return getValue();
	}
}
