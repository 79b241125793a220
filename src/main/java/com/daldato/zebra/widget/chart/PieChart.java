/*
 * Adds up the point sizes on every draw and gives each point an arc of the circle in proportion,
 * with every arc scaled by the animation progress.
 */
package com.daldato.zebra.widget.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie of the given points: each point's size is a slice in its colour, starting at the top and
 * going clockwise.
 */
public class PieChart extends View {
    private List<ChartPoint> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    // 0..1, the share of the full circle drawn so far
    private float progress = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<ChartPoint> dataList) {
        // The list is kept by reference, so later changes to it show on the next redraw.
        this.dataList = dataList;
        invalidate();
    }

    public void animateChart(int duration) {
        // Each call restarts from an empty pie and grows all slices together until they are full
        // at progress 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long total = 0;
        for (ChartPoint point : dataList) {
            // Negative sizes count as zero; when no size is positive, nothing is drawn.
            total += Math.max(0, point.getSize());
        }
        if (total == 0) {
            return;
        }
        // The pie is the largest circle centred in the view: a 400x300 view gets a 300 px circle
        // running from x 50 to x 350.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // In drawArc angle 0 is three o'clock, so -90 starts at the top and positive sweeps go
        // clockwise.
        float start = -90;
        for (ChartPoint point : dataList) {
            // Example: sizes 1 and 3 give sweeps of 90 and 270 degrees; halfway through the
            // animation they are 45 and 135.
            float sweep = 360f * Math.max(0, point.getSize()) / total * progress;
            paint.setColor(point.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
