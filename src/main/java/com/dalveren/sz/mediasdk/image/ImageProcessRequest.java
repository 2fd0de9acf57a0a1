package com.dalveren.sz.mediasdk.image;

import android.graphics.Bitmap;

/**
 * The source image (pixels, or a file when no pixels are given) and how the result is written.
 */
public final class ImageProcessRequest {
    public final Bitmap bitmap;
    public final String resPath;
    public final ImageOutRequest imageOutRequest;

    ImageProcessRequest(Builder builder) {
        bitmap = builder.bitmap;
        resPath = builder.resPath;
        imageOutRequest = builder.imageOutRequest != null ? builder.imageOutRequest : new ImageOutRequest.Builder().build();
    }

    @Override
    public String toString() {
        return "ImageProcessRequest{bitmap=" + (bitmap != null) + ", resPath='" + resPath + "', imageOutRequest="
                + imageOutRequest + '}';
    }

    public static final class Builder {
        Bitmap bitmap;
        String resPath;
        ImageOutRequest imageOutRequest;

        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder resPath(String resPath) {
            this.resPath = resPath;
            return this;
        }

        public Builder imageOutRequest(ImageOutRequest imageOutRequest) {
            this.imageOutRequest = imageOutRequest;
            return this;
        }

        public ImageProcessRequest build() {
            return new ImageProcessRequest(this);
        }
    }
}
