/*
 * Saturation-value bar over 0..200, drawn for one hue that HueSeekBar feeds in through
 * setValue(float).
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and value for a hue: the left half runs from white to the full hue, the right
 * half from the full hue to black.
 */
public class SVSeekBar extends ColorSeekBar {
	// The hue HueSeekBar starts at (the middle of its range).
	private float hue = 180f;

	public SVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs, 200);
	}

	/** Sets the hue in degrees (from HueSeekBar.getHueValue()); the position stays. */
	public void setValue(float hue) {
		// This overloads setValue(int): a float argument sets the hue and an int one moves the
		// ring, so the argument type picks the meaning.
		this.hue = hue;
		invalidate();
	}

	@Override
	protected int[] getColors() {
		return new int[]{Color.WHITE, Color.HSVToColor(new float[]{hue, 1f, 1f}), Color.BLACK};
	}

	/** The colour at the ring. */
	public int getColor() {
		float position = getValue() / (float) getMaxValue();
		float saturation = Math.min(1f, position * 2);
		// Saturation rises over the left half and value falls over the right. At 50 of 200 the
		// position is 0.25, giving saturation 0.5 and value 1; at 100 both are 1, the full hue.
		float value = Math.min(1f, (1f - position) * 2);
		return Color.HSVToColor(new float[]{hue, saturation, value});
	}
}
