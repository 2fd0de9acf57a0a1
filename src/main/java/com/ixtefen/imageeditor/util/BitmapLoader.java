package com.ixtefen.imageeditor.util;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes the picture at a uri (null when it can't); called off the main thread.
 */
public interface BitmapLoader {
    Bitmap load(Uri uri);
}
