package com.dalveren.sz.mediasdk.image.mms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dalveren.sz.mediasdk.image.ImageCheckRequest;
import com.dalveren.sz.mediasdk.image.ImageCheckResponse;
import com.dalveren.sz.mediasdk.image.ImageOutRequest;
import com.dalveren.sz.mediasdk.image.ImageProcessRequest;
import com.dalveren.sz.mediasdk.image.ImageProcessResponse;
import com.dalveren.sz.mediasdk.image.bean.ImageConfig;
import com.dalveren.sz.mediasdk.image.bean.ImageInfo;
import com.dalveren.sz.mediasdk.image.bean.ImageInfoResult;
import com.dalveren.sz.mediasdk.image.bean.Ratio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The media SDK's image processor: checks an image against limits, reads its info, and writes it
 * compressed, cropped or filled to an aspect ratio. Codes: 0 success, -1 invalid biz id, -10000
 * any other failure (the text says which). Image types: 0 unknown, 1 PNG, 2 JPEG.
 */
public final class MmsImageProcessor {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_INVALID_BIZ_ID = -1;
    public static final int CODE_UNKNOWN = -10000;

    public static final long TYPE_UNKNOWN = 0L;
    public static final long TYPE_PNG = 1L;
    public static final long TYPE_JPEG = 2L;

    private static final int ORIENTATION_START = 1;
    private static final int ORIENTATION_END = 2;
    private static final int ORIENTATION_TOP = 8;
    private static final int ORIENTATION_BOTTOM = 16;

    private ImageConfig config;
    private boolean released;

    public void init(ImageConfig config) {
        this.config = config;
        this.released = false;
    }

    public ImageConfig getConfig() {
        return config;
    }

    /**
     * After release the processor answers every call with an error.
     */
    public void release() {
        released = true;
        config = null;
    }

    public ImageCheckResponse imageCheck(String bizId, String filePath, ImageCheckRequest request) {
        String error = checkState(bizId);
        if (error != null) {
            return new ImageCheckResponse(config == null ? CODE_UNKNOWN : CODE_INVALID_BIZ_ID, error);
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return new ImageCheckResponse(CODE_UNKNOWN, "file not found: " + filePath);
        }
        BitmapFactory.Options bounds = readBounds(filePath);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return new ImageCheckResponse(CODE_UNKNOWN, "not a decodable image: " + filePath);
        }
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        long type = typeOf(bounds.outMimeType);
        if (request.targetImageType != TYPE_UNKNOWN && request.targetImageType != type) {
            return new ImageCheckResponse(CODE_UNKNOWN, "image type " + type + " is not " + request.targetImageType);
        }
        if (request.minWidth != -1 && width < request.minWidth) {
            return new ImageCheckResponse(CODE_UNKNOWN, "width " + width + " < minWidth " + request.minWidth);
        }
        if (request.minHeight != -1 && height < request.minHeight) {
            return new ImageCheckResponse(CODE_UNKNOWN, "height " + height + " < minHeight " + request.minHeight);
        }
        if (request.maxWidth != -1 && width > request.maxWidth) {
            return new ImageCheckResponse(CODE_UNKNOWN, "width " + width + " > maxWidth " + request.maxWidth);
        }
        if (request.maxHeight != -1 && height > request.maxHeight) {
            return new ImageCheckResponse(CODE_UNKNOWN, "height " + height + " > maxHeight " + request.maxHeight);
        }
        double ratio = (double) width / height;
        if (request.minRatio != null && request.minRatio.value() > 0 && ratio < request.minRatio.value()) {
            return new ImageCheckResponse(CODE_UNKNOWN, "ratio " + width + ":" + height + " < minRatio " + request.minRatio);
        }
        if (request.maxRatio != null && request.maxRatio.value() > 0 && ratio > request.maxRatio.value()) {
            return new ImageCheckResponse(CODE_UNKNOWN, "ratio " + width + ":" + height + " > maxRatio " + request.maxRatio);
        }
        long fileSize = new File(filePath).length();
        if (request.maxFileSize != -1L && fileSize > request.maxFileSize) {
            return new ImageCheckResponse(CODE_UNKNOWN, "file size " + fileSize + " > maxFileSize " + request.maxFileSize);
        }
        return new ImageCheckResponse(CODE_SUCCESS, null);
    }

    public ImageInfoResult getImageInfo(String bizId, String filePath, boolean isNeedDecode) {
        String error = checkState(bizId);
        if (error != null) {
            return new ImageInfoResult(config == null ? CODE_UNKNOWN : CODE_INVALID_BIZ_ID, error, null, null);
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return new ImageInfoResult(CODE_UNKNOWN, "file not found: " + filePath, null, null);
        }
        BitmapFactory.Options bounds = readBounds(filePath);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return new ImageInfoResult(CODE_UNKNOWN, "not a decodable image: " + filePath, null, null);
        }
        Bitmap bitmap = isNeedDecode ? BitmapFactory.decodeFile(filePath) : null;
        ImageInfo info = new ImageInfo(bounds.outWidth, bounds.outHeight, -1, typeOf(bounds.outMimeType),
                new File(filePath).length());
        return new ImageInfoResult(CODE_SUCCESS, null, info, bitmap);
    }

    /**
     * Scales the source into the size bounds (keeping its shape) and writes it.
     */
    public ImageProcessResponse compress(String bizId, ImageProcessRequest request) {
        return process(bizId, request, 0);
    }

    /**
     * Cuts the source to the target ratio, keeping the part the orientation names, then writes
     * it as compress does.
     */
    public ImageProcessResponse crop(String bizId, ImageProcessRequest request) {
        return process(bizId, request, 1);
    }

    /**
     * Pads the source out to the target ratio with the request's colour, placing it where the
     * orientation names, then writes it as compress does.
     */
    public ImageProcessResponse fill(String bizId, ImageProcessRequest request) {
        return process(bizId, request, 2);
    }

    private ImageProcessResponse process(String bizId, ImageProcessRequest request, int mode) {
        String error = checkState(bizId);
        if (error != null) {
            return new ImageProcessResponse(config == null ? CODE_UNKNOWN : CODE_INVALID_BIZ_ID, error, null, null, null);
        }
        long sourceType = TYPE_UNKNOWN;
        Bitmap source = request.bitmap;
        if (source == null) {
            if (TextUtils.isEmpty(request.resPath) || !new File(request.resPath).isFile()) {
                return new ImageProcessResponse(CODE_UNKNOWN, "no source image: " + request.resPath, null, null, null);
            }
            sourceType = typeOf(readBounds(request.resPath).outMimeType);
            source = BitmapFactory.decodeFile(request.resPath);
            if (source == null) {
                return new ImageProcessResponse(CODE_UNKNOWN, "not a decodable image: " + request.resPath, null, null, null);
            }
        }
        ImageOutRequest out = request.imageOutRequest;
        Bitmap shaped = source;
        if (mode != 0 && out.targetRatio != null && out.targetRatio.value() > 0) {
            shaped = mode == 1 ? cropTo(source, out.targetRatio, out.orientation)
                    : fillTo(source, out.targetRatio, out.orientation, out.color);
        }
        Bitmap scaled = scaleInto(shaped, out);
        long type = out.imageType != TYPE_UNKNOWN ? out.imageType : (sourceType != TYPE_UNKNOWN ? sourceType : TYPE_JPEG);
        Bitmap.CompressFormat format = type == TYPE_PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = Math.max(0, Math.min(100, out.quality));
        byte[] bytes = encode(scaled, format, quality);
        // Only JPEG quality can shrink a file; PNG is written once whatever its size.
        while (out.fileSize != -1L && bytes.length > out.fileSize && format == Bitmap.CompressFormat.JPEG && quality > 10) {
            quality -= 10;
            bytes = encode(scaled, format, quality);
        }
        if (out.fileSize != -1L && bytes.length > out.fileSize) {
            return new ImageProcessResponse(CODE_UNKNOWN, "cannot fit into " + out.fileSize + " bytes", null, null, null);
        }
        if (!TextUtils.isEmpty(out.targetPath)) {
            try (FileOutputStream stream = new FileOutputStream(out.targetPath)) {
                stream.write(bytes);
            } catch (IOException e) {
                return new ImageProcessResponse(CODE_UNKNOWN, "write failed: " + e.getMessage(), null, null, null);
            }
        }
        ImageInfo info = new ImageInfo(scaled.getWidth(), scaled.getHeight(), quality, type, bytes.length);
        return new ImageProcessResponse(CODE_SUCCESS, null, info, out.targetPath, out.isNeedDecode ? scaled : null);
    }

    private String checkState(String bizId) {
        if (released || config == null) {
            return "processor is not initialised";
        }
        try {
            if (Integer.parseInt(bizId) > 0) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "invalid bizId: " + bizId;
    }

    private static BitmapFactory.Options readBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    private static long typeOf(String mimeType) {
        if ("image/png".equals(mimeType)) {
            return TYPE_PNG;
        }
        if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
            return TYPE_JPEG;
        }
        return TYPE_UNKNOWN;
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    /**
     * Offset of a part of length inner inside outer: start, end, or centred.
     */
    private static int offset(int outer, int inner, int orientation, int startFlag, int endFlag) {
        if ((orientation & startFlag) != 0) {
            return 0;
        }
        if ((orientation & endFlag) != 0) {
            return outer - inner;
        }
        return (outer - inner) / 2;
    }

    private static Bitmap cropTo(Bitmap source, Ratio ratio, int orientation) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) Math.round(width / ratio.value());
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) Math.round(height * ratio.value());
        }
        int left = offset(width, cropWidth, orientation, ORIENTATION_START, ORIENTATION_END);
        int top = offset(height, cropHeight, orientation, ORIENTATION_TOP, ORIENTATION_BOTTOM);
        return Bitmap.createBitmap(source, left, top, Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    private static Bitmap fillTo(Bitmap source, Ratio ratio, int orientation, int color) {
        int width = source.getWidth();
        int height = source.getHeight();
        int fillWidth = width;
        int fillHeight = (int) Math.round(width / ratio.value());
        if (fillHeight < height) {
            fillHeight = height;
            fillWidth = (int) Math.round(height * ratio.value());
        }
        Bitmap target = Bitmap.createBitmap(fillWidth, fillHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawColor(color);
        int left = offset(fillWidth, width, orientation, ORIENTATION_START, ORIENTATION_END);
        int top = offset(fillHeight, height, orientation, ORIENTATION_TOP, ORIENTATION_BOTTOM);
        canvas.drawBitmap(source, null, new Rect(left, top, left + width, top + height), null);
        return target;
    }

    /**
     * Shrinks the image to fit the max bounds, or grows it to reach the min bounds, keeping its
     * shape; the max bounds win where the two disagree.
     */
    private static Bitmap scaleInto(Bitmap bitmap, ImageOutRequest out) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double scale = 1.0;
        if (out.minWidth > 0 && width < out.minWidth) {
            scale = Math.max(scale, (double) out.minWidth / width);
        }
        if (out.minHeight > 0 && height < out.minHeight) {
            scale = Math.max(scale, (double) out.minHeight / height);
        }
        if (out.maxWidth > 0 && width * scale > out.maxWidth) {
            scale = (double) out.maxWidth / width;
        }
        if (out.maxHeight > 0 && height * scale > out.maxHeight) {
            scale = (double) out.maxHeight / height;
        }
        if (scale == 1.0) {
            return bitmap;
        }
        int newWidth = Math.max(1, (int) Math.round(width * scale));
        int newHeight = Math.max(1, (int) Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
