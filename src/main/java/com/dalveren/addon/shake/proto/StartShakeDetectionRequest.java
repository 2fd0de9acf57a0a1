/*
 * Holds the sensitivity that a start-shake-detection request carries, filled by Gson from the
 * sensitivity key, with equality decided by that single int.
 */
package com.dalveren.addon.shake.proto;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

public final class StartShakeDetectionRequest {
    @SerializedName("sensitivity")
    @Getter
    private int sensitivity;

    public int getSensitivity() {
        return sensitivity;
    }

    @NotNull
    @Override
    public String toString() {
        return "StartShakeDetectionRequest(sensitivity=" + sensitivity + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StartShakeDetectionRequest)) {
            return false;
        }
        StartShakeDetectionRequest other = (StartShakeDetectionRequest) o;
        return sensitivity == other.sensitivity;
    }

    @Override
    public int hashCode() {
        // The sensitivity itself is the hash, so equal requests hash alike; e.g. sensitivity 5
        // hashes to 5.
        return sensitivity;
    }
}
