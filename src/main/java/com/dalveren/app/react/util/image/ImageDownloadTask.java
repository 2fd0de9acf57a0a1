/*
 * A Callable that loads the image at url as a bitmap through the shared image loader and saves it
 * with ImageUtils.saveBitmap. It then passes the activity and the saved file's URI string to the
 * callback. The activity is reached through a weak reference only after the load finishes. A
 * failed load finishes that activity with error code 1.
 */
package com.dalveren.app.react.util.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageDownloadTask implements Callable {
    public final MediaActionActivity activity;
    public final String url;
    public final Function2<MediaActionActivity, String, Unit> callback;

    @Override
    public final Object call() {
        MediaActionActivity target = activity;
        String url = this.url;
        Function2<MediaActionActivity, String, Unit> callback2 = callback;
        // The reference is read after the load, so an activity gone by then gets neither the
        // callback nor the error.
        Reference reference = new WeakReference<>(target);
        try {
            ImageLoaderManager instance = ImageLoaderManager.INSTANCE;
            ImageRequestBuilder request = ImageLoaderManager.getLoader().with(ShopeeApplication.getInstance()).asBitmap();
            request.setSource(url);
            File file = ImageUtils.saveBitmap((Bitmap) request.get());
            MediaActionActivity current = (MediaActionActivity) reference.get();
            if (current != null) {
                callback2.invoke(current, Uri.fromFile(file).toString());
                return Unit.INSTANCE;
            }
        } catch (Exception e) {
            MediaActionActivity current = (MediaActionActivity) reference.get();
            if (current != null) {
                current.finishWithError(1, "Failed to download image");
                return Unit.INSTANCE;
            }
        }
        // Returns null when the activity is gone in either path, and Unit when it was notified.
        return null;
    }

    public ImageDownloadTask(MediaActionActivity mediaActionActivity, String str, Function2<MediaActionActivity, String, Unit> function2) {
        this.activity = mediaActionActivity;
        this.url = str;
        this.callback = function2;
    }
}
