/*
 * Image view that starts an album lookup on a background executor when it is constructed, then
 * continues on the UI thread, where the found image is loaded into this view through its bitmap
 * target.
 */
package com.dalveren.app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.core.imageloader.target.GenericTarget;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class AlbumWidget extends ImageView {
    public static final int DEFAULT_ALBUM_TYPE;

    @NotNull
    public final GenericTarget<Bitmap> target = new GenericTarget<Bitmap>() {
        @Override
        public final void onResourceReady(Bitmap resource) {
            ImageView imageView = AlbumWidget.this;
            // Sets the bitmap only when isSameBitmap returns false for this resource and view.
            if (!Logger2.isSameBitmap(resource, imageView)) {
                imageView.setImageBitmap(resource);
            }
        }

        @Override
        public final void onLoadFailed(Drawable drawable) {
            AppLogger.warn("image_search recent album bitmap load failed");
        }
    };

    static {
        DEFAULT_ALBUM_TYPE = 0;
    }

    public AlbumWidget(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        // The lookup starts from the constructor, so each inflated instance runs its own
        // background query; the continuation holds this view in order to deliver the result.
        bolts.Task.call(new AlbumUriLoader(DEFAULT_ALBUM_TYPE), bolts.Task.BACKGROUND_EXECUTOR).continueWith(new AlbumLoadContinuation(context, this),
                bolts.Task.UI_THREAD_EXECUTOR);
    }

    @NotNull
    public final GenericTarget<Bitmap> getTarget() {
        return this.target;
    }
}
