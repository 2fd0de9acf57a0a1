package com.ixtefen.imageeditor.filter.preset;

/**
 * A colour look of the preset strip, as a colour matrix's parts.
 */
public interface Preset {
    /** 1 keeps the colours, 0 makes the picture grey. */
    float saturation();

    /** 1 keeps the contrast. */
    float contrast();

    /** Added to red, green and blue (-255..255). */
    float[] tint();
}
