/*
 * Draws a square, ring-shaped progress indicator: a stroked arc that starts at the top and sweeps
 * clockwise in proportion to a progress value kept between 0 and 100. The constructor reads stroke
 * width and colour from styled attributes. onMeasure keeps the view square, so onDraw can derive
 * the whole circle from the width alone. setProgress clamps the value and redraws at once, while
 * setProgressWithAnimation runs a ValueAnimator whose listener feeds each frame back through
 * setProgress.
 */
package com.dalveren.dalnezo.livenesscheck.ui.widget;

import shared.util.DisplayUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class CircleProgressBar extends View {

    public static final int MIN_PROGRESS = 0;
    private static final int MAX_PROGRESS = 100;
    private static final float START_ANGLE = -90;

    public Paint paint;
    public int strokeWidth;
    public int color;
    public int progress = MIN_PROGRESS;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, com.beeasy.toppay.R.styleable.CircleProgressBar, 0, 0);

        // Attribute index 1 gives the stroke width in pixels, defaulting to 20 dp passed through
        // DisplayUtils.dpToPx, and index 0 gives the colour, defaulting to white. Both reads must
        // come before recycle.
        strokeWidth = a.getDimensionPixelSize(1, DisplayUtils.dpToPx(context, 20.0F));
        color = a.getColor(0, Color.WHITE);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        // The stroke is centred on the circle's path, so half its width is taken off the radius to
        // keep it inside the view: width 200 with stroke 20 gives radius 90 and a box from 10 to
        // 190.
        int radius = width / 2 - strokeWidth / 2;
        int centerX = width / 2;

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The circle is centred horizontally and vertically on half the width
        RectF rectF = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
        // Progress 25 gives 90 degrees. Starting at -90 (12 o'clock), with positive angles
        // clockwise on Canvas, the arc ends at 3 o'clock. Passing false for useCenter draws only
        // the ring segment, not a wedge.
        float progressAngle = 360f * progress / MAX_PROGRESS;
        canvas.drawArc(rectF, START_ANGLE, progressAngle * 1, false, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the view square
        int size = Math.min(parentWidth, parentHeight);
        // Sizes are taken without regard to the measure mode, so a 300 by 500 space gives 300 by
        // 300.
        setMeasuredDimension(size, size);
    }

    public void setProgress(int progress) {
        // Values are clamped before storing, so 130 becomes 100 and -5 becomes 0. invalidate then
        // schedules onDraw with the stored value.
        if (progress < MIN_PROGRESS) {
            this.progress = MIN_PROGRESS;
        } else if (progress > MAX_PROGRESS){
            this.progress = Math.min(progress, MAX_PROGRESS);
        } else {
            this.progress = progress;
        }

        invalidate();
    }

    public void setProgressWithAnimation(int progress) {
        if (progress <= MIN_PROGRESS) {
            progress = MIN_PROGRESS;
        } else if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }

        // Animates from the currently stored progress to the clamped target over 1500 ms.
        // OvershootInterpolator carries values past the target before settling, and any frame
        // beyond 100 or below 0 is held at the bound by setProgress.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(this.progress, progress);
        progressAnimator.addUpdateListener(new CircleProgressBar.ProgressUpdateListener(this));
        progressAnimator.setInterpolator(new OvershootInterpolator());
        progressAnimator.setDuration(1500L);
        progressAnimator.start();
    }

    /**
     * Static nested class that holds an explicit reference to the bar instead of an implicit
     * outer-instance reference.
     */
    private static class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final CircleProgressBar mProgressBar;

        public ProgressUpdateListener(
                CircleProgressBar progressBar) {
            this.mProgressBar = progressBar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is cast to int because the animator was built with ofInt.
            mProgressBar.setProgress((int) animation.getAnimatedValue());
        }

    }

}
