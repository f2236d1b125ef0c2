/*
 * Draws a seek bar as a row of vertical tick lines with a three-line thumb, and lets the range
 * start at a nonzero minimum by storing progress offset by min. onDraw gets the tick width from
 * the view width and places the thumb from progress. It then draws fading track ticks outward on
 * both sides, a blurred glow, a sharp copy of the thumb, and finally notifies the registered
 * listener. setMax, setMin and the adjusted-progress methods share the min field, so callers
 * should read and write values through the adjusted methods.
 */
package com.obronex.appinnovators.energysaver.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class TickSeekBar extends AppCompatSeekBar {
    Paint tickPaint;
    /**
     * Number of tick slots the width is split into; together with tickSpaceRatio it fixes the tick
     * width.
     */
    int ticks = 40;
    float tickSpaceRatio = 4f;
    float tickHeightMaxFactor = 0.8f;
    float tickHeightMinFactor = 0.05f;
    float tickHeightStep = 0.01f;

    float thumbMidHeightFactor = 0.7f;

    float thumbSideHeightFactor = 0.5f;

    float trackHeightMaxFactor = 0.25f;
    float trackHeightMinFactor = 0.05f;

    protected TickSeekBarListener tsbListener;

    /**
     * Offset between the caller's range and the underlying 0-based range; the superclass max holds
     * max minus min.
     */
    protected int min = 0;


    public interface TickSeekBarListener {
        void onTickSeekBarRedraw(TickSeekBar tsb);
    }

    public TickSeekBar(Context context) {
        super(context);
        init();
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setARGB(255, 200, 30, 35);
        tickPaint.setStrokeCap(Paint.Cap.SQUARE);
        tickPaint.setStyle(Paint.Style.FILL);
        // Software rendering is needed for the BlurMaskFilter used for the thumb glow in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max - min);
    }

    @Override
    public synchronized void setMin(int min) {
        // The full max is the underlying max plus the old min, and it is kept against the new min.
        super.setMax(this.getMax() + this.min - min);
        // Must follow the setMax above, which reads the old min; e.g. min 0 and setMax(100) give
        // underlying max 100, then setMin(20) makes it 80, keeping the full range 20..100.
        this.min = min;
    }

    @Override
    public synchronized int getMin() {
        return min;
    }

    /**
     * Maps the 0-based progress back into the caller's range, e.g. progress 30 with min 20 gives
     * 50.
     */
    public synchronized int getAdjustedProgress() {
        return this.getProgress() + this.getMin();
    }

    public synchronized void setAdjustedProgress(int progress) {
        this.setProgress(progress - this.getMin());
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void setAdjustedProgress(int progress, boolean animate) {
        this.setProgress(progress - this.getMin(), animate);
    }

    public int getThumbCenter() {
        float progress = this.getProgress();
        float max = this.getMax();
        float thumbSpacing = (tickSpaceRatio + 1) * getTickWidth();
        // Same formula as onDraw, offset by getLeft() so the result is in the parent's
        // coordinates; the second term pulls the thumb inward by one thumbSpacing at the ends, so
        // at progress 0 it sits thumbSpacing right of the left edge, at max thumbSpacing left of
        // the right edge, and half-way it is unchanged.
        return (int) (this.getLeft() + this.getWidth() / max * progress - (progress / max - 0.5f) * 2 * thumbSpacing);
    }

    private float getTickWidth() {
        // Fills the width with ticks lines plus (ticks - 1) gaps of tickSpaceRatio tick widths
        // each; width 1000 gives 1000 / (40 + 39 * 4), about 5.1 px.
        return (this.getWidth()) / (ticks + (ticks - 1) * tickSpaceRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tickWidth = getTickWidth();
        // Track ticks within the outer quarter of the width on each side fade linearly to
        // transparent.
        float fadeWidth = getWidth() * 0.25f;

        canvas.drawARGB(255, 255, 255, 255);

        tickPaint.setStrokeWidth(tickWidth);


        float progress = this.getProgress();
        float max = getMax();
        float thumbSpacing = (tickSpaceRatio + 1) * tickWidth;
        float thumbPos = (canvas.getWidth() / max * progress) - (progress / max - 0.5f) * 2 * thumbSpacing;
        // Side thumb ticks sit one gap either side of the centre; track ticks start one further
        // gap out.
        float rightTickPos = thumbPos + tickSpaceRatio * tickWidth;
        float leftTickPos = thumbPos - tickSpaceRatio * tickWidth;

        float rightTrackPos = rightTickPos + tickSpaceRatio * tickWidth;
        float h = trackHeightMaxFactor;
        // Reset because the fade below lowers the shared paint's alpha.
        tickPaint.setAlpha(255);
        while (rightTrackPos < canvas.getWidth()) {
            float heightFactor = 1 - h;
            float topCoord = (canvas.getHeight() * heightFactor);
            if (rightTrackPos > canvas.getWidth() - fadeWidth) {
                float alpha = (canvas.getWidth() - rightTrackPos) / fadeWidth;
                tickPaint.setAlpha((int) (alpha * 255));
            }
            // h is the tick's height fraction, and halving the unused part centres the line: h
            // 0.25 on a 100 px canvas spans 37.5 to 62.5.
            topCoord /= 2;
            canvas.drawLine(rightTrackPos, topCoord, rightTrackPos, (canvas.getHeight()) - topCoord, tickPaint);
            rightTrackPos += tickSpaceRatio * tickWidth;

            // Each tick is tickHeightStep shorter than the last, down to trackHeightMinFactor, so
            // the track tapers away from the thumb.
            h = Math.max(h - tickHeightStep, trackHeightMinFactor);
        }
        float leftTrackPos = leftTickPos - tickSpaceRatio * tickWidth;
        h = trackHeightMaxFactor;
        tickPaint.setAlpha(255);
        // Mirror of the right-hand loop, walking left until it passes x = 0.
        while (leftTrackPos > 0) {
            float heightFactor = 1 - h;
            float topCoord = (canvas.getHeight() * heightFactor);

            if (leftTrackPos < fadeWidth) {
                int alpha = (int) (leftTrackPos / fadeWidth * 255);
                tickPaint.setAlpha(alpha);
            }
            topCoord /= 2;
            canvas.drawLine(leftTrackPos, topCoord, leftTrackPos, (canvas.getHeight()) - topCoord, tickPaint);
            leftTrackPos -= tickSpaceRatio * tickWidth;
            h = Math.max(h - tickHeightStep, trackHeightMinFactor);
        }

        // Glow pass: faint, blurred and twice as wide, drawn under the sharp thumb lines below.
        tickPaint.setAlpha(35);
        BlurMaskFilter blur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        tickPaint.setMaskFilter(blur);

        tickPaint.setStrokeWidth(tickWidth * 2);

        canvas.drawLine(thumbPos, (canvas.getHeight() * (1 - thumbMidHeightFactor)) / 2, thumbPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbMidHeightFactor)) / 2, tickPaint);
        canvas.drawLine(rightTickPos, (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, rightTickPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, tickPaint);
        canvas.drawLine(leftTickPos, (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, leftTickPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, tickPaint);


        tickPaint.setAlpha(255);
        // The paint is reused across draws, so the blur must be cleared before the next frame's
        // track.
        tickPaint.setMaskFilter(null);

        tickPaint.setStrokeWidth(tickWidth);

        canvas.drawLine(thumbPos, (canvas.getHeight() * (1 - thumbMidHeightFactor)) / 2, thumbPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbMidHeightFactor)) / 2, tickPaint);
        canvas.drawLine(rightTickPos, (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, rightTickPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, tickPaint);
        canvas.drawLine(leftTickPos, (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, leftTickPos, canvas.getHeight() - (canvas.getHeight() * (1 - thumbSideHeightFactor)) / 2, tickPaint);

        // Runs after every redraw, so the listener can read the new thumb position.
        if (tsbListener != null) {
            tsbListener.onTickSeekBarRedraw(this);
        }
    }

    public void setTickSeekBarListener(TickSeekBarListener tsbListener) {
        this.tsbListener = tsbListener;
    }
}
