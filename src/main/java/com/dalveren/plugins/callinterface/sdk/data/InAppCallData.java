/*
 * Gson model holding one int call type, with equality, hash and string form all based on that
 * field.
 */
package com.dalveren.plugins.callinterface.sdk.data;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class InAppCallData {
    @SerializedName("callType")
    private int callType;

    @Override
    @NotNull
    public final String toString() {
        return b0.b(unnamed.StringBuilders.create("InAppCallData(callType="), this.callType, ')');
    }

    public final int getCallType() {
        return this.callType;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof InAppCallData && this.callType == ((InAppCallData)other).callType;
    }

    @Override
    public final int hashCode() {
        // The hash is the call type itself, so equal objects hash alike; for example, callType 2
        // hashes to 2.
        return this.callType;
    }
}
