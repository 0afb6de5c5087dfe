/*
 * Draws the lyric lines of an LrcListener as a centred column, with the line for the current time
 * in the middle and highlighted. Both setLrc and seekTo end in seekTo. It asks the listener for
 * the line index at the stored time and redraws only when that index changes. onDraw places every
 * line by its distance from that index, one lineHeight apart, and skips those off screen.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Shows a song's lyrics with the line sung at the last seekTo time in the middle, in the highlight
 * colour. The current line is also the view's content description.
 */
public class LrcView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LrcListener lrc;
	/**
	 * The last time given to seekTo, kept so setLrc can place new lyrics at the same point.
	 */
	private long time;
	/**
	 * Index of the highlighted line, with -1 meaning none. setLrc sets -2, which seekTo never
	 * computes, so the next seekTo always counts as a change.
	 */
	private int index = -1;
	private int highlightColor = 0xffffffff;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Starts at the small size; setTextSize can switch to getLargeTextSize or any other size.
		paint.setTextSize(getSmallTextSize(context));
	}

	public static float getLargeTextSize(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
	}

	public static float getSmallTextSize(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		// requestLayout is needed because onMeasure derives the wrapped height from the text size.
		requestLayout();
		invalidate();
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
		invalidate();
	}

	/** Null clears the lyrics. */
	public void setLrc(LrcListener lrc) {
		this.lrc = lrc;
		index = -2;
		// Runs the lookup again at the stored time, so new lyrics show the right line at once.
		seekTo(time);
	}

	public void seekTo(long time) {
		this.time = time;
		// Any negative index from the listener is treated below as no current line.
		int newIndex = lrc == null ? -1 : lrc.indexAt(time);
		if (newIndex != index) {
			index = newIndex;
			// The index >= 0 guard means getLine is only called with a real index; otherwise the
			// description is cleared.
			setContentDescription(index >= 0 ? lrc.getLine(index) : null);
			invalidate();
		}
	}

	private float lineHeight() {
		// Line spacing grows with the text: at 28 px text the lines are 50.4 px apart.
		return paint.getTextSize() * 1.8f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrapped, it is three lines high.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (lineHeight() * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		// This baseline centres the glyphs vertically. Ascent is negative and descent positive, so
		// subtracting half their sum moves the text's middle onto the view's middle.
		float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		if (lrc == null || lrc.size() == 0) {
			paint.setColor(0x99ffffff);
			canvas.drawText(getContext().getString(R.string.player_lrc_empty), x, y, paint);
			return;
		}
		int centre = Math.max(0, index);
		for (int i = 0; i < lrc.size(); i++) {
			float lineY = y + (i - centre) * lineHeight();
			// Lines whose baseline lies more than one line height above or below the view are
			// skipped; the margin keeps partly visible lines drawn.
			if (lineY < -lineHeight() || lineY > getHeight() + lineHeight()) {
				continue;
			}
			paint.setColor(i == index ? highlightColor : 0x99ffffff);
			canvas.drawText(lrc.getLine(i), x, lineY, paint);
		}
	}
}
