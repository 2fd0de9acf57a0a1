package com.ixtefen.imageeditor;

import android.graphics.Bitmap;

/**
 * Told when a picture has been loaded (and worked on), or could not be.
 */
public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
