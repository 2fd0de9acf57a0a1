package com.ixtefen.imageeditor;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.ixtefen.imageeditor.filter.Filter;

import java.util.List;

/**
 * Makes the preset strip's thumbnails: once the small picture is loaded, it applies each preset's
 * colour matrix to it, in order, and hands each result to the receiver.
 */
public class PresetThumbnailCallback implements ImageLoadListener {

    /** Gets one thumbnail a preset, in the presets' order. */
    public interface ThumbnailListener {
        void response(Bitmap thumbnail);
    }

    public final List<ColorMatrix> presets;
    public final ThumbnailListener receiver;

    public PresetThumbnailCallback(List<ColorMatrix> presets, ThumbnailListener receiver) {
        this.presets = presets;
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        for (ColorMatrix matrix : presets) {
            receiver.response(Filter.applyColorMatrix(bitmap, matrix));
        }
    }

    @Override
    public void onError() {
        // Without the small picture the strip keeps its plain items.
    }
}
