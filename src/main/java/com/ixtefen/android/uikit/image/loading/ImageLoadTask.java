package com.ixtefen.android.uikit.image.loading;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixtefen.android.uikit.image.touch.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Loads one picture (a file path, a file or content uri, or an http(s) address) into a
 * TouchImageView off the main thread, subsampled to about maxWidth x maxHeight. The task is kept
 * as the tag of the view's inner image view, so a page that is recycled can cancel() it and a
 * late result never lands on the reused page.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<TouchImageView> viewRef;
    private final ContentResolver resolver;
    private final String source;
    private final int maxWidth;
    private final int maxHeight;

    public ImageLoadTask(TouchImageView view, String source, int maxWidth, int maxHeight) {
        this.viewRef = new WeakReference<>(view);
        this.resolver = view.getContext().getContentResolver();
        this.source = source;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Tags the view with this task and starts the load. */
    public final void start() {
        TouchImageView view = viewRef.get();
        if (view == null || source == null) {
            return;
        }
        view.getActualImageView().setTag(this);
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    /** Stops the load; its result, if it still comes, is dropped. */
    public final void cancel() {
        cancel(false);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int sampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && bounds.outWidth / (sampleSize * 2) >= maxWidth
                && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = open()) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private InputStream open() throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new FileInputStream(new File(source));
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(source).openStream();
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + source);
        }
        return in;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        TouchImageView view = viewRef.get();
        if (view == null || isCancelled() || view.getActualImageView().getTag() != this) {
            return;
        }
        view.getActualImageView().setTag(null);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
