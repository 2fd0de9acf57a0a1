package com.dalveren.app.network.http.data.biometric;

import com.google.gson.annotations.SerializedName;

/**
 * The token a passed biometric verification yields.
 */
public final class VerifyBiometricResponseData {
    @SerializedName("biometric_token")
    private String biometricToken;

    public final String getBiometricToken() {
        return this.biometricToken;
    }
}
