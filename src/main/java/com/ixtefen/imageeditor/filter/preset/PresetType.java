package com.ixtefen.imageeditor.filter.preset;

/**
 * The presets of the preset strip (PresetToolbar_); NONE leaves the picture as it is.
 */
public enum PresetType implements Preset {
    NONE(1f, 1f, 0, 0, 0),
    CANTATA(1.1f, 1.05f, 20, 8, -10),
    HOMOPHONY(0f, 1.1f, 0, 0, 0),
    CHORALE(0.7f, 0.85f, 18, 18, 18),
    ETUDE(1f, 1.05f, -10, 0, 20),
    FUGUE(1.1f, 1.35f, 0, 0, 0),
    MARCH(1.5f, 1.1f, 0, 0, 0),
    NOCTURNE(0.8f, 1.1f, -25, -15, 10),
    OPERA(0.3f, 1f, 40, 20, -10),
    OVERTURE(1.05f, 1f, 25, 25, 25),
    SERENADE(1f, 0.95f, 25, 0, 12),
    SYMPHONY(1.3f, 1.15f, 15, 5, -5),
    RHAPSODY(1f, 1.05f, -15, 10, 15),
    PRELUDE(0.85f, 0.9f, 10, 10, 10);

    public final float saturation;
    public final float contrast;
    public final float[] tint;

    PresetType(float saturation, float contrast, float red, float green, float blue) {
        this.saturation = saturation;
        this.contrast = contrast;
        this.tint = new float[]{red, green, blue};
    }

    @Override
    public float saturation() {
        return saturation;
    }

    @Override
    public float contrast() {
        return contrast;
    }

    @Override
    public float[] tint() {
        return tint;
    }
}
