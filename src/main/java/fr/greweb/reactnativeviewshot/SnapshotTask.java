package fr.greweb.reactnativeviewshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Promise;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * One capture of RNViewShotModuleV2: draws a view into a bitmap (scaled to the asked size) and
 * hands it back as a temp file, base64 text or a data URI. format is 0 JPEG, 1 PNG, 2 WEBP or -1
 * raw ARGB pixels.
 */
public final class SnapshotTask {
    /** The pixel buffer kept between captures, grown as views need. */
    public static byte[] sharedPixelBuffer = new byte[0];

    public final int tag;
    public final String extension;
    public final int format;
    public final double quality;
    public final Integer width;
    public final Integer height;
    public final File tempFile;
    public final String result;
    public final Boolean snapshotContentContainer;
    public final ReactApplicationContext context;
    public final Activity activity;
    public final Promise promise;

    public SnapshotTask(int tag, String extension, int format, double quality, Integer width, Integer height,
                        File tempFile, String result, Boolean snapshotContentContainer,
                        ReactApplicationContext context, Activity activity, Promise promise) {
        this.tag = tag;
        this.extension = extension;
        this.format = format;
        this.quality = quality;
        this.width = width;
        this.height = height;
        this.tempFile = tempFile;
        this.result = result;
        this.snapshotContentContainer = snapshotContentContainer;
        this.context = context;
        this.activity = activity;
        this.promise = promise;
    }

    /** What the promise resolves with for a written file. */
    public String createResult(String uri) {
        return uri;
    }

    /** Raw pixels go to the temp file; the promise resolves with its file URI. */
    public void captureToFile(View view) throws IOException {
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            writeToStream(view, out);
        }
        promise.resolve(createResult(Uri.fromFile(tempFile).toString()));
    }

    /** base64 (or deflated then base64 for "zip-base64"); raw pixels are prefixed by "width:height|". */
    public void captureBase64(View view) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Point size = writeToStream(view, out);
        byte[] bytes = out.toByteArray();
        if ("zip-base64".equals(result)) {
            Deflater deflater = new Deflater();
            deflater.setInput(bytes);
            deflater.finish();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!deflater.finished()) {
                zipped.write(chunk, 0, deflater.deflate(chunk));
            }
            deflater.end();
            bytes = zipped.toByteArray();
        }
        String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
        promise.resolve(format == -1 ? size.x + ":" + size.y + "|" + data : data);
    }

    public void captureDataUri(View view) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeToStream(view, out);
        String type = format == 0 ? "jpeg" : extension;
        promise.resolve("data:image/" + type + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    /** Draws the view (or its content child when asked) and writes it in the task's format; returns the written size. */
    public Point writeToStream(View view, OutputStream out) throws IOException {
        View source = view;
        if (Boolean.TRUE.equals(snapshotContentContainer) && view instanceof ViewGroup
                && ((ViewGroup) view).getChildCount() > 0) {
            source = ((ViewGroup) view).getChildAt(0);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            throw new RuntimeException("Impossible to snapshot the view: view is invalid");
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        if (width != null && height != null && (width != w || height != h)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (format == -1) {
            int length = bitmap.getByteCount();
            PixelBuffer buffer = new PixelBuffer(sharedPixelBuffer);
            buffer.reserve(length);
            sharedPixelBuffer = buffer.build();
            bitmap.copyPixelsToBuffer(ByteBuffer.wrap(sharedPixelBuffer, 0, length));
            out.write(sharedPixelBuffer, 0, length);
        } else {
            Bitmap.CompressFormat compressFormat = format == 0 ? Bitmap.CompressFormat.JPEG
                    : format == 2 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
            bitmap.compress(compressFormat, (int) (100 * quality), out);
        }
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    /** Grows a byte buffer to a reserved size, keeping the old one when it is big enough. */
    public static final class PixelBuffer {
        private byte[] buffer;

        public PixelBuffer(byte[] buffer) {
            this.buffer = buffer == null ? new byte[0] : buffer;
        }

        public void reserve(int size) {
            if (buffer.length < size) {
                buffer = new byte[size];
            }
        }

        public byte[] build() {
            return buffer;
        }
    }
}
