/*
 * Keeps a progress from 0 to 100 and redraws on every change, either at once or through a 300 ms
 * animation from the current value.
 */
package com.daldato.zebra.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An app icon with its install progress drawn over it: at 0 a dark cover hides the icon, at 100
 * the icon is clear.
 */
public class LauncherIconView extends ImageView {
    private final Paint coverPaint = new Paint();
    /**
     * Starts at 100, so a new view shows its icon uncovered.
     */
    private int progress = 100;
    private ValueAnimator animator;

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(0x99000000);
    }

    public void reset() {
        if (animator != null) {
            // A running animation is cancelled so it can't later overwrite the reset value.
            animator.cancel();
        }
        progress = 0;
        invalidate();
    }

    public void setProgress(int value) {
        setProgress(value, true);
    }

    public void setProgress(int value, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = value;
            invalidate();
            return;
        }
        // Animates from wherever the value stands now, e.g. from 30 to 60 over 300 ms, even if an
        // earlier animation was cut off midway.
        animator = ValueAnimator.ofInt(progress, value).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void finishProgress() {
        setProgress(100, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 or more nothing is drawn; below that, the cover runs down from the top over the
        // share still to go, so at 40 it covers the top 60% of the height.
        if (progress < 100) {
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, coverPaint);
        }
    }
}
