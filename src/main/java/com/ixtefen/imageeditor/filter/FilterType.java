package com.ixtefen.imageeditor.filter;

/**
 * The editor's filters, in the order ImageEditor applies them to the picture.
 */
public enum FilterType {
    CROP,
    ROTATE,
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    FOCUS_BLUR,
    PRESET
}
