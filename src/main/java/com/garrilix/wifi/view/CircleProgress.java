/*
 * Draws a ring whose arc shows progress from 0 to 100, starting at the top and sweeping clockwise.
 * animateProgress replaces any running animator and feeds each animated value to setProgress,
 * which stores it and redraws. onDraw paints a full ring in one color as the track, then the
 * progress arc over it in another.
 */
package com.garrilix.wifi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：0到100，animateProgress在给定时间内从from走到to
 */
public class CircleProgress extends View {

    public float progress;
    public ValueAnimator animator;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 12 dp stroke converted to pixels; for example, 36 px at density 3.
        paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    public void animateProgress(float from, float to, long duration) {
        // Cancelling the old animator stops its updates from overwriting the new run.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Also stops the value animator, which View.clearAnimation alone does not know about.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#D6E4FF"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#2F6BFF"));
        // -90 degrees is twelve o'clock, and the sweep is 3.6 degrees per unit; for example,
        // progress 50 sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
