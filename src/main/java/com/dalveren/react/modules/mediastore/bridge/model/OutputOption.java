/*
 * Gson-mapped output settings of width, height and quality, read through getters, with value
 * equality over all three fields. The fields are final and set only by the no-arg constructor.
 * Other values can therefore only be set reflectively, as Gson does when it deserializes.
 */
package com.dalveren.react.modules.mediastore.bridge.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OutputOption {
    @SerializedName("width") private final int width;
    @SerializedName("height") private final int height;
    @SerializedName("quality") private final int quality;

    /**
     * Defaults of 0, 0 and 80 remain for any field missing from the JSON when Gson builds the
     * object through this constructor.
     */
    public OutputOption() {
        this.width = 0;
        this.height = 0;
        this.quality = 80;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    @NotNull
    @Override
    public String toString() {
        return "OutputOption(width=" + width + ", height=" + height + ", quality=" + quality + ')';
    }

    @Override
    public boolean equals(Object p0) {
        if (this == p0) {
            return true;
        }
        if (!(p0 instanceof OutputOption)) {
            return false;
        }
        OutputOption other = (OutputOption) p0;
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (quality != other.quality) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: width 2, height 3 and quality 80 give (2*31+3)*31+80 =
        // 2095, and equal objects always hash alike.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + quality;
        return result;
    }
}
