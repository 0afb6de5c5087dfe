/*
 * Draws a rotary knob and turns drags around its center into a value from 0 to 1. The needle angle
 * is kept in whole degrees from -120 to 120. setProgress maps a value onto it, and onTouchEvent
 * adds the angle swept by each move and reports the new value to the RotateListener. onSizeChanged
 * sets the center and the drawable bounds that onDraw uses.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import samsung.music.player.s8player.samsungplayer.R;

public class RotatView extends View
{
    float centerX;
    float centerY;
    private Drawable bodyDrawable;
    private int padding = 14;

    private Point lastTouch = new Point();
    private boolean pressed;
    /**
     * Needle angle in degrees: -120 at value 0 and 120 at value 1.
     */
    private int angle = -120;
    private Drawable activeTickDrawable;
    private Drawable pressedBodyDrawable;
    private Drawable tickDrawable;
    private Drawable needleDrawable;
    private RotateListener rotateListener;

    public RotatView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        padding = getResources().getDimensionPixelSize(R.dimen.bright_foreground_material_dark);

        bodyDrawable = getResources().getDrawable(R.drawable.abc_ic_star_half_black_16dp);
        pressedBodyDrawable = getResources().getDrawable(R.drawable.abc_ic_star_half_black_36dp);
        tickDrawable = getResources().getDrawable(R.drawable.abc_ic_star_half_black_48dp);
        activeTickDrawable = getResources().getDrawable(R.drawable.abc_ic_voice_search_api_material);
        needleDrawable = getResources().getDrawable(R.drawable.abc_list_pressed_holo_dark);
    }

    public final void setProgress(double progress)
    {
        // 0 maps to -120, 0.5 to 0 and 1 to 120; the value is not clamped here.
        this.angle = ((int)(240.0D * progress - 120.0D));
        invalidate();
    }

    public final void setOnRotateListener(RotateListener listener)
    {
        this.rotateListener = listener;
    }

    protected void onDraw(Canvas canvas)
    {
        Drawable body = this.bodyDrawable;
        if (this.pressed)
            body = this.pressedBodyDrawable;
        body.draw(canvas);
        // Nine ticks, one every 30 degrees from -120 to 120, each drawn by rotating the canvas
        // about the center.
        for (int i = -120; i <= 120; i += 30)
        {
            canvas.save();
            canvas.rotate(i, centerX, centerY);
            Drawable tick = this.tickDrawable;
            // A tick lights when it lies at or before the needle, except that none light at -120.
            if ((this.angle != -120) && (i <= this.angle))
                tick = this.activeTickDrawable;
            tick.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.rotate(this.angle, this.centerX, this.centerY);
        this.needleDrawable.draw(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.centerX = (w / 2);
        this.centerY = (h / 2);
        int minSide = Math.min(w, h);
        // The tick size is a seventeenth of the shorter side, kept between 6 and 30 pixels; a
        // 340-pixel square gives 20.
        int scaledTickSize = Math.max(minSide / 17, 6);
        int tickSize = Math.min(30, scaledTickSize);
        int bodySize = Math.min(w, h) - this.padding * 2 - tickSize * 2;
        this.bodyDrawable.setBounds(0, 0, bodySize, bodySize);
        this.tickDrawable.setBounds(0, 0, tickSize, tickSize);
        this.bodyDrawable.getBounds().offset((w - bodySize) / 2, (h - bodySize) / 2);
        // Centers the tick horizontally at the top of the centered square, above the body and its
        // padding; rotation then carries it around the body.
        this.tickDrawable.getBounds().offset((w - tickSize) / 2, (h - bodySize - tickSize * 2 - this.padding * 2) / 2);
        // The pressed body and the needle share the body's bounds, and the lit tick shares the
        // plain tick's, so swapping them moves nothing.
        this.pressedBodyDrawable.setBounds(this.bodyDrawable.copyBounds());
        this.needleDrawable.setBounds(this.bodyDrawable.copyBounds());
        this.activeTickDrawable.setBounds(this.tickDrawable.copyBounds());
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (isEnabled())
        {
            switch (event.getAction())
            {
                default:
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.lastTouch.x = ((int)event.getX());
                    this.lastTouch.y = ((int)event.getY());
                    this.pressed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int oldAngle = this.angle;
                    float cx = this.centerX;
                    float cy = this.centerY;
                    float lastX = this.lastTouch.x;
                    float lastY = this.lastTouch.y;
                    float x = event.getX();
                    float y = event.getY();
                    float dx1 = lastX - cx;
                    float dy1 = lastY - cy;
                    float dx2 = x - cx;
                    float dy2 = y - cy;
                    // This product is 0 when either touch sits exactly on the center, and delta is
                    // then 0 instead of dividing by zero.
                    float lengths = (float)Math.sqrt(dx1 * dx1 + dy1 * dy1) * (float)Math.sqrt(dx2 * dx2 + dy2 * dy2);
                    // signed angle between the previous and the current touch, seen from the center
                    int delta;
                    if (lengths == 0.0F) {
                        delta = 0;
                    } else {
                        // acos of the normalized dot product gives the unsigned angle; if rounding
                        // pushes the ratio past 1, acos yields NaN and the int cast turns it into
                        // 0.
                        float degrees = (float)Math.toDegrees((float)Math.acos((dx1 * dx2 + dy1 * dy2) / lengths));
                        PointF from = new PointF(dx1, dy1);
                        PointF to = new PointF(dx2, dy2);
                        // In screen coordinates a positive cross product means a clockwise move,
                        // the same sense as a positive canvas.rotate. For example, moving from
                        // (100, 0) to (0, 100) gives +90.
                        delta = (int)((from.x * to.y - from.y * to.x < 0.0F) ? -degrees : degrees);
                    }
                    this.angle = (oldAngle + delta);
                    // The listener receives (angle + 120) / 240, so angle 0 reports 0.5.
                    this.angle = Math.min(120, Math.max(-120, this.angle));
                    if (this.rotateListener != null)
                        this.rotateListener.onRotate(this, (this.angle + 120) / 240.0F);
                    // The reference point moves to this event, so each move adds only the angle
                    // swept since the previous one.
                    this.lastTouch.x = ((int)event.getX());
                    this.lastTouch.y = ((int)event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.pressed = false;
                    break;
            }
            invalidate();
            // While enabled, every event is consumed and triggers a redraw; when disabled, events
            // are not consumed.
            return true;
        }
        return false;
    }
}
