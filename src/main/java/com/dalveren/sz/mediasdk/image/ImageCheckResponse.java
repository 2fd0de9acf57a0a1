package com.dalveren.sz.mediasdk.image;

/**
 * Answer of MmsImageProcessor.imageCheck: code 0 when the image meets every limit, else an error
 * code with the limit it missed.
 */
public final class ImageCheckResponse {
    public final int code;
    public final String err;

    public ImageCheckResponse(int code, String err) {
        this.code = code;
        this.err = err;
    }

    @Override
    public String toString() {
        return "ImageCheckResponse{code=" + code + ", err='" + err + "'}";
    }
}
