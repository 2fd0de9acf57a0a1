package com.dalveren.sz.mediasdk.image.bean;

/**
 * An aspect ratio as two factors, width : height, kept as given (16:9 stays 16 and 9).
 */
public final class Ratio {
    public final int width;
    public final int height;

    public Ratio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Width over height, or 0 when either factor is not positive.
     */
    public double value() {
        return width > 0 && height > 0 ? (double) width / height : 0;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }
}
