package com.dalveren.iv.inhousefacedetection;

import android.graphics.Point;

/**
 * Steadies one tracked landmark against frame-to-frame jitter. A move no longer than the noise
 * threshold shifts the output only by the share distance/threshold of it, so small shakes barely
 * move the point; a longer move is followed at once.
 */
public class NoiseFilterSmooth {

    private final float threshold;
    private float x;
    private float y;

    public NoiseFilterSmooth(float threshold, Point initial) {
        this.threshold = threshold;
        this.x = initial.x;
        this.y = initial.y;
    }

    public Point update(Point measured) {
        float dx = measured.x - x;
        float dy = measured.y - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > threshold || threshold <= 0f) {
            x = measured.x;
            y = measured.y;
        } else {
            float share = distance / threshold;
            x += dx * share;
            y += dy * share;
        }
        Point out = new Point();
        out.x = Math.round(x);
        out.y = Math.round(y);
        return out;
    }
}
