package com.ixtefen.imageeditor.filter.preset;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * Builds the colour matrix of a preset (for the preset filter and the strip's thumbnails).
 */
public final class PresetFactory {
    private PresetFactory() {
    }

    /** The context is not needed for colour-matrix presets; callers may pass null. */
    public static ColorMatrix create(Context context, Preset preset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(preset.saturation());
        float scale = preset.contrast();
        float offset = 128f * (1f - scale);
        float[] tint = preset.tint();
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset + tint[0],
                0, scale, 0, 0, offset + tint[1],
                0, 0, scale, 0, offset + tint[2],
                0, 0, 0, 1, 0}));
        return matrix;
    }
}
