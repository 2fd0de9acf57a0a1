package com.dalveren.sz.mediasdk.image;

import com.dalveren.sz.mediasdk.image.bean.Ratio;

/**
 * Limits an image is checked against. -1 (and a null ratio) leaves a limit unchecked; a target
 * image type of 0 accepts any type.
 */
public final class ImageCheckRequest {
    public final long targetImageType;
    public final int minWidth;
    public final int minHeight;
    public final Ratio minRatio;
    public final int maxWidth;
    public final int maxHeight;
    public final Ratio maxRatio;
    public final long maxFileSize;

    ImageCheckRequest(Builder builder) {
        targetImageType = builder.targetImageType;
        minWidth = builder.minWidth;
        minHeight = builder.minHeight;
        minRatio = builder.minRatio;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        maxRatio = builder.maxRatio;
        maxFileSize = builder.maxFileSize;
    }

    @Override
    public String toString() {
        return "ImageCheckRequest{targetImageType=" + targetImageType + ", minWidth=" + minWidth
                + ", minHeight=" + minHeight + ", minRatio=" + minRatio + ", maxWidth=" + maxWidth
                + ", maxHeight=" + maxHeight + ", maxRatio=" + maxRatio + ", maxFileSize=" + maxFileSize + '}';
    }

    public static final class Builder {
        long targetImageType;
        int minWidth = -1;
        int minHeight = -1;
        Ratio minRatio;
        int maxWidth = -1;
        int maxHeight = -1;
        Ratio maxRatio;
        long maxFileSize = -1L;

        public Builder targetImageType(long targetImageType) {
            this.targetImageType = targetImageType;
            return this;
        }

        public Builder minWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public Builder minHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public Builder minRatio(Ratio minRatio) {
            this.minRatio = minRatio;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder maxRatio(Ratio maxRatio) {
            this.maxRatio = maxRatio;
            return this;
        }

        public Builder maxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public ImageCheckRequest build() {
            return new ImageCheckRequest(this);
        }
    }
}
