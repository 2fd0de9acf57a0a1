package com.ixtefen.imageeditor.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixtefen.imageeditor.ImageLoadListener;

/**
 * Loads the first uri with the loader off the main thread and hands the picture to the callback.
 */
public class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    public final BitmapLoader loader;
    public final ImageLoadListener callback;

    public BitmapLoadTask(BitmapLoader loader, ImageLoadListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        if (loader == null || uris.length == 0 || uris[0] == null) {
            return null;
        }
        try {
            return loader.load(uris[0]);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        if (bitmap == null) {
            callback.onError();
        } else {
            callback.onSuccess(bitmap);
        }
    }
}
