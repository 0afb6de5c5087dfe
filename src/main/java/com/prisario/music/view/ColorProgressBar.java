/*
 * Draws a vertical slider and turns touches into a progress value in [0, 1]. The thumb radius is
 * half the inner width, and the thumb centre travels between radius and height minus radius.
 * Drawing and touch handling use this same mapping, so a touch lands under the thumb. Every
 * change, from code or from touch, is clamped, redraws the view and reaches the listener with a
 * flag that tells which one it came from.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of one equalizer band: a track, the part below the thumb in color and a round
 * thumb. Progress runs from 0 (bottom) to 1 (top); dragging moves the thumb.
 */
public class ColorProgressBar extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts in the middle of the range.
     */
    private float progress = 0.5f;
    private BandChangeListener listener;

    public ColorProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnBandChangeListener(BandChangeListener listener)
    {
        this.listener = listener;
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        setProgress(progress, false);
    }

    private void setProgress(float progress, boolean fromUser)
    {
        // Clamping holds a drag past either end at 0 or 1.
        this.progress = Math.min(1f, Math.max(0f, progress));
        invalidate();
        if (listener != null)
            listener.onBandChanged(this, fromUser, this.progress);
    }

    /** The thumb's diameter is the width inside the padding. */
    private float getThumbRadius()
    {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    /** Centre of the thumb in the parent's coordinates. */
    public float getThumbCenterY()
    {
        float radius = getThumbRadius();
        // With radius 10, height 120 and top 0, progress 1 puts the centre at 10 and progress 0
        // puts it at 110.
        return getTop() + radius + (1 - progress) * (getHeight() - 2 * radius);
    }

    protected void onDraw(Canvas canvas)
    {
        float radius = getThumbRadius();
        float x = getPaddingLeft() + radius;
        // onDraw works in the view's own coordinates, so the parent offset added by
        // getThumbCenterY is taken back out.
        float y = getThumbCenterY() - getTop();
        float half = radius / 4;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffdddddd);
        // The grey track runs the full travel. The coloured part drawn next runs from the thumb
        // down to the bottom end and shows the level.
        canvas.drawRoundRect(x - half, radius, x + half, getHeight() - radius, half, half, paint);
        paint.setColor(0xff1a9ef1);
        canvas.drawRoundRect(x - half, y, x + half, getHeight() - radius, half, half, paint);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(0xffffffff);
        // A white inner circle of half the radius turns the thumb into a ring.
        canvas.drawCircle(x, y, radius / 2, paint);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
            return false;
        // Once the finger is down, the parent may not take over the gesture, so a drag inside a
        // scrolling parent stays with the bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        float radius = getThumbRadius();
        // Inverts the thumb mapping. With radius 10 and height 120, a touch at y 60 gives 1 -
        // 50/100 = 0.5. Every move updates the value and tells the listener, not only the final
        // lift.
        setProgress(1 - (event.getY() - radius) / (getHeight() - 2 * radius), true);
        return true;
    }
}
