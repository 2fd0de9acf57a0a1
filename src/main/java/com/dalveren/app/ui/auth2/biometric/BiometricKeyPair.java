/*
 * Holds a private key and a public key as byte arrays. checkValue reads this back from JSON with
 * Gson, and the constructor keeps the given arrays without copying them.
 */
package com.dalveren.app.ui.auth2.biometric;

import org.jetbrains.annotations.NotNull;

public final class BiometricKeyPair {

    @NotNull
    public final byte[] privateKey;

    @NotNull
    public final byte[] publicKey;

    public BiometricKeyPair(@NotNull byte[] privateKey, @NotNull byte[] publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }
}
