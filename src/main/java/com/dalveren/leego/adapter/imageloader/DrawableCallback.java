package com.dalveren.leego.adapter.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Told what became of a drawable load: loaded (null when it failed), cleared, and, for loaders
 * that have one, the finished load target.
 */
public interface DrawableCallback {

    void onDrawableLoaded(Drawable drawable);

    /** The placeholder shown once the load was cleared; callers that show nothing then need not listen. */
    default void onDrawableCleared(Drawable placeHolder) {
    }

    default void onLoadedComplete(Object loadedImage) {
    }
}
