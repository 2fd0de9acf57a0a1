package com.dalveren.sz.mediasdk.image;

import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.image.bean.ImageInfo;

/**
 * Answer of compress, crop and fill: code 0 with the written image's info, the path it was written
 * to (null when none was asked for) and its pixels when decoding was asked for; else an error code
 * and text.
 */
public final class ImageProcessResponse {
    public final int code;
    public final String msg;
    public final ImageInfo imageInfo;
    public final String targetPath;
    public final Bitmap bitmap;

    public ImageProcessResponse(int code, String msg, ImageInfo imageInfo, String targetPath, Bitmap bitmap) {
        this.code = code;
        this.msg = msg;
        this.imageInfo = imageInfo;
        this.targetPath = targetPath;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "ImageProcessResponse{code=" + code + ", msg='" + msg + "', imageInfo=" + imageInfo
                + ", targetPath='" + targetPath + "', bitmap=" + (bitmap != null) + '}';
    }
}
