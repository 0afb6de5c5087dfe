/*
 * Draws a five-band equalizer panel: five inflated ColorProgressBar children in a row, a grid and
 * scale labels behind them, and a line through the bars' thumbs. onLayout computes every position
 * (bar bounds, grid segments, label coordinates) and then calls updateCurve. Each bar reports its
 * changes back to this view, which rebuilds the curve and forwards the event to the optional
 * external listener. getBandValues and setBandValues convert between bar progress and the level
 * values of an EqualizerPreset.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.view.BandChangeListener;
import com.prisario.music.view.ColorProgressBar;
import com.lb.library.DisplayUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class EqualizerEffectView extends ViewGroup implements BandChangeListener
{
    private BandChangeListener bandListener;
    private final Path curvePath;
    private int curveColor;
    private Paint curvePaint;
    private int gridColor;
    /**
     * Endpoints for canvas.drawLines, four floats per segment (x0, y0, x1, y1); three rows of six
     * segments give 72 values.
     */
    private float[] gridLines;
    private Paint gridPaint;

    private int labelColor;
    private String[] gainLabels;
    private String[] frequencyLabels;
    private Paint labelPaint;
    /**
     * One x per bar center, plus a last slot for the scale column in the left margin.
     */
    private float[] labelX;
    /**
     * Rows 0 to 2 hold the scale labels, row 3 the gain labels above the bars, and row 4 the
     * frequency labels below them.
     */
    private float[] labelY;
    private final int bandCount = 5;
    private ColorProgressBar[] bars = new ColorProgressBar[bandCount];

    public EqualizerEffectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.gainLabels = new String[this.bandCount];
        this.frequencyLabels = new String[]
        {
                "60Hz", "230Hz", "910Hz", "1.4KHz", "3.6KHz"
        };

        this.labelColor = -6711141;
        this.curveColor = -11777200;
        this.gridColor = 475748958;

        this.gridLines = new float[72];
        this.labelY = new float[this.bandCount];
        this.labelX = new float[this.frequencyLabels.length + 1];
        this.curvePath = new Path();

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setColor(this.labelColor);
        this.labelPaint.setTextSize(DisplayUtil.spToPx(getContext(), 12.0f));

        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint.setColor(this.gridColor);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 1.5F));

        this.curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.curvePaint.setColor(this.curveColor);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 3.0f));

        initBars(context);
    }

    private void updateCurve(int width, int height)
    {
        // Before the first layout the size is zero and the bars have no positions, so nothing is
        // built.
        if (width <= 0 || height <= 0)
                return;

        this.curvePath.reset();
        // The line runs from the left edge at the first thumb's height, through each bar's
        // horizontal center at its thumb's height, to the right edge at the last thumb's height.
        this.curvePath.moveTo(0.0f, this.bars[0].getThumbCenterY());
        for (int i = 0; i < this.bandCount; i++) {
            // The gain labels are refreshed here too, from each bar's level divided by 100.
            this.gainLabels[i] = String.valueOf(EqualizerManager.getInstance().progressToLevel(this.bars[i].getProgress()) / 100);
            this.curvePath.lineTo((this.bars[i].getLeft() + this.bars[i].getRight()) / 2, this.bars[i].getThumbCenterY());
        }
        this.curvePath.lineTo(width, this.bars[(this.bars.length - 1)].getThumbCenterY());
        postInvalidate();
    }

    private void initBars(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i <this.bandCount; i++)
        {
            this.bars[i] = ((ColorProgressBar)inflater.inflate(R.layout.notification_template_big_media, null));
            // The tag holds the band index, which receivers of onBandChanged can read from the
            // bar.
            this.bars[i].setTag(i);
            this.bars[i].setOnBandChangeListener(this);
            addView(this.bars[i]);
        }
    }

    public final EqualizerPreset getBandValues()
    {
        EqualizerPreset preset = new EqualizerPreset();

        preset.band1 = (EqualizerManager.getInstance().progressToLevel(this.bars[0].getProgress()));
        preset.band2 = (EqualizerManager.getInstance().progressToLevel(this.bars[1].getProgress()));
        preset.band3 = (EqualizerManager.getInstance().progressToLevel(this.bars[2].getProgress()));
        preset.band4 = (EqualizerManager.getInstance().progressToLevel(this.bars[3].getProgress()));
        preset.band5 = (EqualizerManager.getInstance().progressToLevel(this.bars[4].getProgress()));

        return preset;
    }

    /**
     * Inverse of the level mapping: progress = (maxLevel + band) / (2 * maxLevel). With maxLevel
     * 1500, a band of -1500 gives 0, 0 gives 0.5 and 1500 gives 1.
     */
    public final void setBandValues(EqualizerPreset preset, float maxLevel)
    {
        this.bars[0].setProgress((maxLevel + preset.band1) / (maxLevel * 2.0F));
        this.bars[1].setProgress((maxLevel + preset.band2) / (maxLevel * 2.0F));
        this.bars[2].setProgress((maxLevel + preset.band3) / (maxLevel * 2.0F));
        this.bars[3].setProgress((maxLevel + preset.band4) / (maxLevel * 2.0F));
        this.bars[4].setProgress((maxLevel + preset.band5) / (maxLevel * 2.0F));
    }

    public final void onBandChanged(ColorProgressBar bar, boolean fromUser, float progress)
    {
        // The curve is rebuilt before the event is passed on; an external listener is optional.
        updateCurve(getWidth(), getHeight());
        if (this.bandListener != null) {
            this.bandListener.onBandChanged(bar, fromUser, progress);
        }
    }

    public final void setBandListener(BandChangeListener listener)
    {
        this.bandListener = listener;
    }

    protected void dispatchDraw(Canvas canvas)
    {
        // Grid, labels and curve are drawn before super.dispatchDraw, so the bars paint over them.
        canvas.drawLines(this.gridLines, this.gridPaint);

        for (int i = 0; i < this.frequencyLabels.length; i++) {
            canvas.drawText(this.gainLabels[i], this.labelX[i], this.labelY[3], this.labelPaint);
            canvas.drawText(this.frequencyLabels[i], this.labelX[i], this.labelY[4], this.labelPaint);
        }

        canvas.drawText("15", this.labelX[(this.labelX.length - 1)], this.labelY[0], this.labelPaint);
        canvas.drawText("0", this.labelX[(this.labelX.length - 1)], this.labelY[1], this.labelPaint);
        canvas.drawText("-15", this.labelX[(this.labelX.length - 1)], this.labelY[2], this.labelPaint);
        canvas.drawPath(this.curvePath, this.curvePaint);

        super.dispatchDraw(canvas);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int viewW = r - l;
        int viewH = b - t;
        int barWidth = DisplayUtil.dpToPx(getContext(), 30.0F);
        // Six equal gaps surround five bars of 30dp. With a width of 1080 and 90-pixel bars, gap
        // is 105: bar 0 spans 105 to 195 and bar 4 spans 885 to 975, leaving 105 on the right.
        int gap = (viewW - 5 * barWidth) / 6;
        // vSpace reserves a text line plus 20dp above and below the bars for the gain and
        // frequency labels.
        int vSpace = DisplayUtil.getTextHeight(this.labelPaint) + DisplayUtil.dpToPx(getContext(), 20.0F);
        int barTop = vSpace;
        int barBottom = viewH - vSpace;

        for (int i = 0; i < 5; i++)
        {
            int barLeft = (i + 1) * gap + barWidth * i;
            int barRight = barLeft + barWidth;
            this.bars[i].layout(barLeft, barTop, barRight, barBottom);
            this.labelX[i] = (barLeft + barWidth / 2.0f);
        }

        float thumbRadius = (barWidth - this.bars[0].getPaddingLeft() - this.bars[0].getPaddingRight()) / 2;
        float gridTop = barTop + thumbRadius;
        // The rows land at gridTop, gridTop + gridStep and gridTop + 2 * gridStep, which work out
        // to barTop + thumbRadius, the bars' vertical middle and barBottom - thumbRadius.
        float gridStep = (barBottom - barTop) / 2.0f - thumbRadius;
        float edgeLength = gap / 4;
        float gapWidth = gap;
        // three horizontal grid rows, each split into six segments between the bars
        for (int j = 0; j < 6; j++)
            for (int m = 0; m < 3; m++) {
                this.gridLines[(j * 4 + m * 24 + 1)] = (m * gridStep + gridTop);
                this.gridLines[(j * 4 + m * 24 + 3)] = this.gridLines[(j * 4 + m * 24 + 1)];
                if (j == 0) {
                    // The first segment is a quarter-gap stub that ends where bar 0 begins.
                    this.gridLines[(j * 4 + m * 24 + 0)] = (gapWidth - edgeLength);
                    this.gridLines[(j * 4 + m * 24 + 2)] = (this.gridLines[(j * 4 + m * 24 + 0)] + edgeLength);
                } else if (j == 5) {
                    // The last segment is a stub that starts at viewW - gapWidth, where bar 4 ends
                    // when the width divides evenly.
                    this.gridLines[(j * 4 + m * 24 + 2)] = (viewW - (gapWidth - edgeLength));
                    this.gridLines[(j * 4 + m * 24 + 0)] = (this.gridLines[(j * 4 + m * 24 + 2)] - edgeLength);
                } else {
                    // Middle segments span the gap from bar j-1's right edge, (barWidth + gap) *
                    // j, to bar j's left edge.
                    this.gridLines[(j * 4 + m * 24 + 0)] = ((barWidth + gap) * j);
                    this.gridLines[(j * 4 + m * 24 + 2)] = (this.gridLines[(j * 4 + m * 24 + 0)] + gapWidth);
                }
            }
        // Each scale label's baseline sits one text height under its grid row, so the text hangs
        // just below the row.
        this.labelY[0] = (DisplayUtil.getTextHeight(this.labelPaint) + gridTop);
        this.labelY[1] = (this.labelY[0] + gridStep);
        this.labelY[2] = (this.labelY[0] + 2.0f * gridStep);
        this.labelY[3] = DisplayUtil.getTextBaseline(this.labelPaint, vSpace / 2);
        this.labelY[4] = DisplayUtil.getTextBaseline(this.labelPaint, viewH - vSpace / 2);
        // The scale column is centered in the left margin, half a gap from the edge.
        this.labelX[(this.labelX.length - 1)] = (gapWidth / 2.0f);

        updateCurve(viewW, viewH);
    }


}
