/*
 * setEqualizerModel makes this view the model's target, setFft stores each capture and schedules a
 * redraw, and onDraw turns the stored bytes into 32 bars that grow from the bottom.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars of the spectrum that the EqualizerModel captures, in the skin's colour.
 */
public class VisualizerView extends View {
	private static final int BARS = 32;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] fft;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEqualizerModel(EqualizerModel model) {
		model.view = this;
	}

	public void setColor(int color) {
		paint.setColor(color);
		// The alpha is set after the colour, so the bars are always half transparent whatever
		// alpha the colour had.
		paint.setAlpha(0x80);
		invalidate();
	}

	void setFft(byte[] fft) {
		this.fft = fft;
		// postInvalidate may be called from any thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fft == null) {
			return;
		}
		// A 320 px wide view gives 10 px per bar; each bar leaves 1 px free at either side.
		float width = getWidth() / (float) BARS;
		for (int i = 0; i < BARS && 3 + 2 * i < fft.length; i++) {
			// Byte pairs after the first are the real and imaginary parts of a frequency band.
			float magnitude = (float) Math.hypot(fft[2 + 2 * i], fft[3 + 2 * i]);
			// A magnitude of 64 or more fills the height: parts 30 and 40 give 50, so the bar
			// takes 50/64 of the height.
			float height = Math.min(1f, magnitude / 64f) * getHeight();
			canvas.drawRect(i * width + 1, getHeight() - height, (i + 1) * width - 1, getHeight(), paint);
		}
	}
}
