package com.dalveren.app.ui.image.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixtefen.imageeditor.PresetThumbnailCallback;

/**
 * Holds the toolbar and a counter that starts at zero. Each thumbnail goes to the next preset
 * item, in the strip's order.
 */
public final class PresetThumbnailReceiver implements PresetThumbnailCallback.ThumbnailListener {
    public final PresetToolbar toolbar;

    public int count;

    public PresetThumbnailReceiver(PresetToolbar toolbar) {
        this.toolbar = toolbar;
        this.count = 0;
    }

    @Override
    public void response(Bitmap thumbnail) {
        if (count < toolbar.items.size()) {
            toolbar.items.get(count).setBackground(new BitmapDrawable(toolbar.getResources(), thumbnail));
        }
        count++;
    }
}
