/*
 * Draws three bars whose heights follow the sine of a frame counter, and animates them by
 * redrawing itself every 120 ms while playing.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" mark of a queue row: three bars that rise and fall while it is playing, and
 * nothing otherwise.
 */
public class PlayStateView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;
	private int frame;

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** Starts the bars again from their first frame. */
	public void reset() {
		frame = 0;
		invalidate();
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		// The view is hidden while not playing, and an invisible view is not drawn, which also
		// ends the redraw loop.
		setVisibility(playing ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!playing) {
			return;
		}
		float bar = getWidth() / 5f;
		for (int i = 0; i < 3; i++) {
			// Each bar reaches 30% to 100% of the height, and offsetting the bars by 3 frames
			// keeps them out of step.
			float share = 0.3f + 0.7f * Math.abs((float) Math.sin((frame + i * 3) * 0.4));
			// The width is split into fifths, with bars at fifths 0, 2 and 4 and gaps between
			// them.
			float left = bar * (2 * i);
			canvas.drawRect(left, getHeight() * (1 - share), left + bar, getHeight(), paint);
		}
		frame++;
		// Scheduling the next frame from onDraw keeps the loop going for as long as the view is
		// drawn.
		postInvalidateDelayed(120);
	}
}
