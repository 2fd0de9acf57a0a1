package com.dalveren.sz.mediasdk.image.bean;

import android.graphics.Bitmap;

/**
 * Answer of MmsImageProcessor.getImageInfo: code 0 with the image's info (and its pixels when
 * decoding was asked for), or an error code with its text.
 */
public final class ImageInfoResult {
    public final int code;
    public final String err;
    public final ImageInfo imageInfo;
    public final Bitmap bitmap;

    public ImageInfoResult(int code, String err, ImageInfo imageInfo, Bitmap bitmap) {
        this.code = code;
        this.err = err;
        this.imageInfo = imageInfo;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "ImageInfoResult{code=" + code + ", err='" + err + "', imageInfo=" + imageInfo
                + ", bitmap=" + (bitmap != null) + '}';
    }
}
