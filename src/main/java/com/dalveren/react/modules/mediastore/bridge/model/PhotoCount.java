/*
 * Gson model with JsonModel as its base, holding one immutable count serialized under the key
 * count, with value equality on that count.
 */
package com.dalveren.react.modules.mediastore.bridge.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class PhotoCount extends JsonModel {
    @SerializedName("count") private final int count;

    public PhotoCount(
        int count
    ) {
        this.count = count;
    }

    @NotNull
    @Override
    public String toString() {
        return "PhotoCount(count=" + count + ')';
    }

    @Override
    public boolean equals(Object p0) {
        if (this == p0) {
            return true;
        }
        if (!(p0 instanceof PhotoCount)) {
            return false;
        }
        PhotoCount other = (PhotoCount) p0;
        if (count != other.count) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the count itself, so a count of 7 hashes to 7, and equal counts give equal
        // hashes as equals requires.
        int result = count;
        return result;
    }
}
