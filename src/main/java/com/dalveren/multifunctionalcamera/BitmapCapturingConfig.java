/*
 * Immutable bitmap capture settings (width, height and quality) mapped to JSON keys through Gson,
 * with equals and hashCode based on all three values.
 */
package com.dalveren.multifunctionalcamera;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class BitmapCapturingConfig {

    @SerializedName("width")
    private final int width;
    @SerializedName("height")
    private final int height;
    @SerializedName("quality")
    private final int quality;

    /**
     * Gson uses a no-argument constructor when a class has one and then sets the fields present in
     * the JSON. A missing key therefore keeps -1 for width or height, or 80 for quality.
     */
    public BitmapCapturingConfig() {
        this.width = -1;
        this.height = -1;
        this.quality = 80;
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append("BitmapCapturingConfig(width=").append(this.width).append(", height=").append(this.height).append(", quality=").append(this.quality).append(')').toString();
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // Equal only to another BitmapCapturingConfig with the same width, height and quality;
            // null or any other type gives false.
            return o instanceof BitmapCapturingConfig ? this.width == ((BitmapCapturingConfig) o).width ? (this.height == ((BitmapCapturingConfig) o).height ? this.quality == ((BitmapCapturingConfig) o).quality : false) : false : false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // This uses the usual multiplier of 31 and matches equals. For example, width 1, height 2
        // and quality 80 give (1*31+2)*31+80 = 1103.
        int result = this.width;

        result = result * 31 + this.height;

        return result * 31 + this.quality;
    }
}
