/*
 * Keeps an int progress between 0 and maxProgress and maps it to a horizontal thumb position,
 * inset on each side by the thumb radius, which is a quarter of the view height. While a finger is
 * down, the dragging flag makes setProgress calls from code ignored, and moves only redraw without
 * telling the listener. The lift or cancel then commits the final position through change with
 * fromUser true. The measured height defaults to 24 dp.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's progress bar: the given progress drawable as a thin track with a round thumb. The
 * user drags the thumb; the new progress goes to the listener with fromUser true when the finger
 * lifts. Progress set from code goes to it with fromUser false and is ignored during a drag.
 */
public class SeekBar extends View {
	private PlayControlListener listener;
	private Drawable progressDrawable;
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int maxProgress = 100;
	private int progress;
	private boolean dragging;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbPaint.setColor(Color.WHITE);
	}

	public void setOnSeekChangedListener(PlayControlListener listener) {
		this.listener = listener;
	}

	public void setMaxProgress(int max) {
		// Kept at 1 or more, so the divisions in progressAt and onDraw never divide by zero.
		maxProgress = Math.max(1, max);
		invalidate();
	}

	public void setProgress(int progress) {
		// A playback update that arrived mid-drag would pull the thumb away from the finger, so it
		// is dropped.
		if (!dragging) {
			change(progress, false);
		}
	}

	public void setProgressDrawable(Drawable drawable) {
		progressDrawable = drawable;
		invalidate();
	}

	/** Colours the thumb. */
	public void setColorFilter(ColorFilter filter) {
		thumbPaint.setColorFilter(filter);
		invalidate();
	}

	private void change(int value, boolean fromUser) {
		// Clamps to [0, maxProgress] before storing and before the listener sees the value.
		progress = Math.max(0, Math.min(maxProgress, value));
		invalidate();
		if (listener != null) {
			listener.onSeekChanged(progress, fromUser);
		}
	}

	private float radius() {
		return getHeight() / 4f;
	}

	private int progressAt(float x) {
		float width = getWidth() - 2 * radius();
		// With height 40 (radius 10), width 220 and max 100, x 115 gives 105 / 200 * 100 = 52. A
		// view too narrow for its thumb gives 0.
		return width <= 0 ? 0 : (int) ((x - radius()) / width * maxProgress);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// Clamped here as well because the finger may leave the view's bounds, and this path
			// does not go through change.
			progress = Math.max(0, Math.min(maxProgress, progressAt(event.getX())));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// change clamps the lift's x, so a release past either end commits 0 or max.
			change(progressAt(event.getX()), true);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 24 dp converted to pixels; resolveSize lets an exact parent size, or a smaller one, win.
		int height = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		// The same mapping as progressAt, run in reverse.
		float x = r + (getWidth() - 2 * r) * progress / maxProgress;
		int cy = getHeight() / 2;
		// The track's half-height is a third of the radius, and at least 1 px.
		int track = Math.max(1, (int) (r / 3));
		if (progressDrawable != null) {
			progressDrawable.setBounds((int) r, cy - track, (int) (getWidth() - r), cy + track);
			// The level (0 to 10000) reveals the played share of the progress layer.
			progressDrawable.setLevel((int) (10000L * progress / maxProgress));
			progressDrawable.draw(canvas);
		}
		canvas.drawCircle(x, cy, r, thumbPaint);
	}
}
