/*
 * Base view for the skin colour bars: a subclass supplies the gradient stops and the value range,
 * and this class measures, draws and turns touches into a value. The value is clamped to
 * 0..maxValue on both setValue and touch. Only a drag that changes it reaches the listener, so
 * setValue calls are silent. Drawing and touch share one geometry: the track ends half the view
 * height inside the padding, so the ring stays inside the view.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: the gradient of its subclass across the width, with a ring at the value (0 to
 * getMaxValue()). Dragging moves the value and tells the SkinColorListener at each change.
 */
public abstract class ColorSeekBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set once by the subclass and must be above zero, since onDraw and the touch mapping divide
	 * by it.
	 */
	private final int maxValue;
	private int value;
	private SkinColorListener listener;

	ColorSeekBar(Context context, AttributeSet attrs, int maxValue) {
		super(context, attrs);
		this.maxValue = maxValue;
	}

	/** The colours drawn evenly from left to right. */
	protected abstract int[] getColors();

	public int getMaxValue() {
		return maxValue;
	}

	public int getValue() {
		return value;
	}

	/** Moves the ring to the given position, 0 to getMaxValue(). */
	public void setValue(int value) {
		this.value = Math.max(0, Math.min(maxValue, value));
		invalidate();
	}

	public void setColorListener(SkinColorListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default height is 32 dp, converted to pixels with the screen density, used when the
		// parent leaves the height open.
		int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the height is both the end margin and the ring's scale; the bar fills the middle
		// half of the height.
		float radius = getHeight() / 2f;
		float left = getPaddingLeft() + radius;
		float right = getWidth() - getPaddingRight() - radius;
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new LinearGradient(left, 0, right, 0, getColors(), null, Shader.TileMode.CLAMP));
		canvas.drawRect(left, radius / 2, right, getHeight() - radius / 2, paint);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 4);
		paint.setColor(Color.WHITE);
		// Ring centre: a 300 px wide, 32 px high view with no padding has left 16 and right 284,
		// so value 180 of 360 puts it at x 150.
		canvas.drawCircle(left + (right - left) * value / maxValue, radius, radius * 3 / 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			float radius = getHeight() / 2f;
			float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
			// This is the inverse of the ring position in onDraw: x 150 on the view above gives
			// (150 - 16) × 360 / 268 = 180. A track with no width maps to 0.
			int newValue = width <= 0 ? 0
					: Math.round((event.getX() - getPaddingLeft() - radius) * maxValue / width);
			newValue = Math.max(0, Math.min(maxValue, newValue));
			if (newValue != value) {
				setValue(newValue);
				if (listener != null) {
					listener.onColorChanged(this);
				}
			}
		}
		// Always consuming the event is what keeps ACTION_MOVE events coming after ACTION_DOWN.
		return true;
	}
}
