package com.dalveren.app.ui.image.editor;

import android.graphics.Bitmap;

/**
 * Holds the toolbar and a counter that starts at zero.
 */
public final class BitmapCallback implements jp.co.cyberagent.android.gpuimage.b_2.b_3<Bitmap> {
    public final PresetToolbar toolbar;

    public int count;

    public BitmapCallback(PresetToolbar toolbar) {
        this.toolbar = toolbar;
        this.count = 0;
    }
}
