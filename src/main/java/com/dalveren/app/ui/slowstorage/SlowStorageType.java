/*
 * Lists the selectable slow-storage levels, each pairing a display label with a float multiplier
 * from 1.0 for DISABLE up to 16.0. Constants are declared in ascending multiplier order, so
 * ordinal order matches slowdown order.
 */
package com.dalveren.app.ui.slowstorage;

import org.jetbrains.annotations.NotNull;

public enum SlowStorageType {
    DISABLE("Disable Slow Storage", 1.0f),
    SLOW_2X("Slow Down 2x", 2.0f),
    SLOW_4X("Slow Down 4x", 4.0f),
    SLOW_8X("Slow Down 8x", 8.0f),
    SLOW_12X("Slow Down 12x", 12.0f),
    SLOW_16X("Slow Down 16x", 16.0f);

    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private final String mSlowStorageTypeLabel;
    private final float mSlowStorageTypeMultiplier;

    private SlowStorageType(String slowStorageTypeLabel, float slowStorageTypeMultiplier) {
        this.mSlowStorageTypeLabel = slowStorageTypeLabel;
        this.mSlowStorageTypeMultiplier = slowStorageTypeMultiplier;
    }

    @NotNull
    public final String getSlowStorageTypeLabel() {
        return this.mSlowStorageTypeLabel;
    }

    public final float getSlowStorageTypeMultiplier() {
        return this.mSlowStorageTypeMultiplier;
    }

    /**
     * Has no members; the static Companion field is only a reference to an instance of it.
     */
    public static final class Companion {
    }
}
