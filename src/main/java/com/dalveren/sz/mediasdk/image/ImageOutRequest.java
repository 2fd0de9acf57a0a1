package com.dalveren.sz.mediasdk.image;

import com.dalveren.sz.mediasdk.image.bean.Ratio;

/**
 * How a processed image is written: size bounds (-1 unset), the aspect ratio to crop or fill to,
 * the anchor (orientation flags: 1 start, 2 end, 4 centre horizontally, 8 top, 16 bottom, 32
 * centre vertically), the fill colour, the file to write (none when null), its type (0 keeps the
 * source's), its size cap in bytes (-1 none), its quality and whether the pixels are handed back.
 */
public final class ImageOutRequest {
    public final int minWidth;
    public final int minHeight;
    public final int maxWidth;
    public final int maxHeight;
    public final Ratio targetRatio;
    public final int orientation;
    public final String targetPath;
    public final long imageType;
    public final long fileSize;
    public final int quality;
    public final boolean isNeedDecode;
    public final int color;

    ImageOutRequest(Builder builder) {
        minWidth = builder.minWidth;
        minHeight = builder.minHeight;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        targetRatio = builder.targetRatio;
        orientation = builder.orientation;
        targetPath = builder.targetPath;
        imageType = builder.imageType;
        fileSize = builder.fileSize;
        quality = builder.quality;
        isNeedDecode = builder.isNeedDecode;
        color = builder.color;
    }

    @Override
    public String toString() {
        return "ImageOutRequest{minWidth=" + minWidth + ", minHeight=" + minHeight + ", maxWidth=" + maxWidth
                + ", maxHeight=" + maxHeight + ", targetRatio=" + targetRatio + ", orientation=" + orientation
                + ", targetPath='" + targetPath + "', imageType=" + imageType + ", fileSize=" + fileSize
                + ", quality=" + quality + ", isNeedDecode=" + isNeedDecode + ", color=" + color + '}';
    }

    public static final class Builder {
        int minWidth = -1;
        int minHeight = -1;
        int maxWidth = -1;
        int maxHeight = -1;
        Ratio targetRatio;
        int orientation = 0x24;
        String targetPath;
        long imageType;
        long fileSize = -1L;
        int quality = 80;
        boolean isNeedDecode = true;
        int color = -1;

        public Builder minWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public Builder minHeight(int minHeight) {
            this.minHeight = minHeight;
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

        public Builder targetRatio(Ratio targetRatio) {
            this.targetRatio = targetRatio;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder targetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder imageType(long imageType) {
            this.imageType = imageType;
            return this;
        }

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder isNeedDecode(boolean isNeedDecode) {
            this.isNeedDecode = isNeedDecode;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public ImageOutRequest build() {
            return new ImageOutRequest(this);
        }
    }
}
