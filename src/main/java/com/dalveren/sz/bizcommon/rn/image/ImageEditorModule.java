package com.dalveren.sz.bizcommon.rn.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * React Native image editor (the community image-editor's API): cropImage cuts a rectangle out of
 * an image (file, content, resource or http(s) uri), optionally scales it to a display size, writes
 * it to the cache folder and resolves with that file's uri. Crops run one at a time off the JS
 * thread.
 */
@ReactModule(name = ImageEditorModule.NAME)
public class ImageEditorModule extends ReactContextBaseJavaModule {

    public static final String NAME = "RNCImageEditor";

    private static final String TEMP_FILE_PREFIX = "ReactNative_cropped_image_";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageEditorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * options: offset {x, y} and size {width, height} in the image's pixels; displaySize {width,
     * height} and resizeMode ("contain", "cover" (default) or "stretch") to scale the result.
     */
    @ReactMethod
    public void cropImage(String uri, ReadableMap options, Promise promise) {
        ReadableMap offset = options.hasKey("offset") ? options.getMap("offset") : null;
        ReadableMap size = options.hasKey("size") ? options.getMap("size") : null;
        if (TextUtils.isEmpty(uri) || offset == null || size == null || !offset.hasKey("x") || !offset.hasKey("y")
                || !size.hasKey("width") || !size.hasKey("height")) {
            promise.reject("E_INVALID_CROP_DATA", "Please specify a uri, offset and size");
            return;
        }
        int x = (int) offset.getDouble("x");
        int y = (int) offset.getDouble("y");
        int width = (int) size.getDouble("width");
        int height = (int) size.getDouble("height");
        if (x < 0 || y < 0 || width <= 0 || height <= 0) {
            promise.reject("E_INVALID_CROP_DATA", "Invalid crop rectangle: " + x + "," + y + " " + width + "x" + height);
            return;
        }
        int targetWidth = 0;
        int targetHeight = 0;
        if (options.hasKey("displaySize") && !options.isNull("displaySize")) {
            ReadableMap displaySize = options.getMap("displaySize");
            targetWidth = (int) displaySize.getDouble("width");
            targetHeight = (int) displaySize.getDouble("height");
        }
        String resizeMode = options.hasKey("resizeMode") && !options.isNull("resizeMode") ? options.getString("resizeMode") : "cover";
        EditorTask task = new EditorTask(getReactApplicationContext(), uri, x, y, width, height, targetWidth, targetHeight, resizeMode);
        executor.execute(() -> {
            try {
                promise.resolve(runEditorTask(task));
            } catch (Exception e) {
                promise.reject("E_CROP_FAILED", e.getMessage(), e);
            }
        });
    }

    /**
     * Opening one image's bytes.
     */
    public static final class ImageTask {
        public final Context context;
        public final String uri;

        public ImageTask(Context context, String uri) {
            this.context = context;
            this.uri = uri;
        }
    }

    /**
     * One crop: the source, the rectangle in the source's pixels and the optional display size.
     */
    public static final class EditorTask {
        public final Context context;
        public final String uri;
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final int targetWidth;
        public final int targetHeight;
        public final String resizeMode;

        public EditorTask(Context context, String uri, int x, int y, int width, int height, int targetWidth,
                          int targetHeight, String resizeMode) {
            this.context = context;
            this.uri = uri;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.resizeMode = resizeMode;
        }
    }

    /**
     * The image's stream; the caller closes it. A failure to open comes back as UncheckedIOException.
     */
    public static Object runImageTask(ImageTask task) {
        try {
            Uri parsed = Uri.parse(task.uri);
            String scheme = parsed.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                InputStream stream = task.context.getContentResolver().openInputStream(parsed);
                if (stream == null) {
                    throw new IOException("Cannot open " + task.uri);
                }
                return stream;
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return new URL(task.uri).openStream();
            }
            String path = ContentResolver.SCHEME_FILE.equals(scheme) ? parsed.getPath() : task.uri;
            return new FileInputStream(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Crops, scales and writes the image; returns the written file's uri.
     */
    public static Object runEditorTask(EditorTask task) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(task, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot decode " + task.uri);
        }
        int right = Math.min(bounds.outWidth, task.x + task.width);
        int bottom = Math.min(bounds.outHeight, task.y + task.height);
        if (task.x >= right || task.y >= bottom) {
            throw new IllegalArgumentException("Crop rectangle lies outside the " + bounds.outWidth + "x" + bounds.outHeight + " image");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(right - task.x, bottom - task.y, task.targetWidth, task.targetHeight);
        Bitmap full = decode(task, options);
        if (full == null) {
            throw new IllegalArgumentException("Cannot decode " + task.uri);
        }
        int sample = options.inSampleSize;
        int left = Math.min(full.getWidth() - 1, task.x / sample);
        int top = Math.min(full.getHeight() - 1, task.y / sample);
        Bitmap cropped = Bitmap.createBitmap(full, left, top,
                Math.max(1, Math.min(full.getWidth() - left, (right - task.x) / sample)),
                Math.max(1, Math.min(full.getHeight() - top, (bottom - task.y) / sample)));
        Bitmap result = task.targetWidth > 0 && task.targetHeight > 0 ? resize(cropped, task.targetWidth, task.targetHeight, task.resizeMode) : cropped;

        boolean png = "image/png".equals(bounds.outMimeType);
        File file = new File(task.context.getCacheDir(), TEMP_FILE_PREFIX + UUID.randomUUID() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Uri.fromFile(file).toString();
    }

    private static Bitmap decode(EditorTask task, BitmapFactory.Options options) {
        try (InputStream stream = (InputStream) runImageTask(new ImageTask(task.context, task.uri))) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The largest power of two that still leaves the cropped area at least the display size.
     */
    private static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sample = 1;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap resize(Bitmap source, int targetWidth, int targetHeight, String resizeMode) {
        if ("stretch".equals(resizeMode)) {
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        }
        float widthScale = (float) targetWidth / source.getWidth();
        float heightScale = (float) targetHeight / source.getHeight();
        if ("contain".equals(resizeMode)) {
            float scale = Math.min(widthScale, heightScale);
            return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        // cover: fill the display size, then cut the overflow evenly from both sides.
        float scale = Math.max(widthScale, heightScale);
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(targetWidth, Math.round(source.getWidth() * scale)),
                Math.max(targetHeight, Math.round(source.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - targetWidth) / 2, (scaled.getHeight() - targetHeight) / 2,
                targetWidth, targetHeight);
    }
}
