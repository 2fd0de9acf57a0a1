/*
 * Immutable JSON model with one integer status, serialized as "status", with value-based equality
 * and a readable toString.
 */
package com.dalveren.addon.biometricauth.proto;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class BiometricCheckOutput extends JsonModel {
    @SerializedName("status")
    private final int status;

    public BiometricCheckOutput(int status) {
        this.status = status;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("BiometricCheckValueAvailableOutput(status=");
        return b0.b(sb, status, ')');
    }

    @Override
    public final boolean equals(Object other) {
        // self check
        if (this == other)
            return true;
        // type check and cast
        if (!(other instanceof BiometricCheckOutput))
            return false;
        BiometricCheckOutput input = (BiometricCheckOutput) other;
        // field comparison
        return status == input.status;
    }

    /**
     * The status itself is the hash, which matches equals comparing only status; for example
     * status 2 hashes to 2.
     */
    @Override
    public final int hashCode() {
        return status;
    }
}
