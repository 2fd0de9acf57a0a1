package com.dalveren.sz.mediasdk.image.bean;

/**
 * What the processor knows of one image: its size in pixels, the quality it was written with (-1
 * when not written by the processor), its type (0 unknown, 1 PNG, 2 JPEG) and its file size in
 * bytes (-1 when it has no file).
 */
public final class ImageInfo {
    public final int width;
    public final int height;
    public final int outQuality;
    public final long imageType;
    public final long fileSize;

    public ImageInfo(int width, int height, int outQuality, long imageType, long fileSize) {
        this.width = width;
        this.height = height;
        this.outQuality = outQuality;
        this.imageType = imageType;
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "ImageInfo{width=" + width + ", height=" + height + ", outQuality=" + outQuality
                + ", imageType=" + imageType + ", fileSize=" + fileSize + '}';
    }
}
