/*
 * Immutable request body holding one public key string, which Gson writes under "public_key"; the
 * constructor sets it once and it is only read afterward.
 */
package com.dalveren.app.network.http.data.biometric;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class EnableBiometricRequest {
    @SerializedName("public_key")
    @NotNull
    private final String publicKey;

    public EnableBiometricRequest(@NotNull String publicKey) {
        this.publicKey = publicKey;
    }

    @NotNull
    public final String getPublicKey() {
        return this.publicKey;
    }
}
