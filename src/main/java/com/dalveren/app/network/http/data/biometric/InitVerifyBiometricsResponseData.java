package com.dalveren.app.network.http.data.biometric;

import com.google.gson.annotations.SerializedName;

/**
 * The challenge that the device signs with its biometric key before verify_biometrics.
 */
public final class InitVerifyBiometricsResponseData {
    @SerializedName("challenge_id")
    private String challengeId;

    public final String getChallengeId() {
        return this.challengeId;
    }
}
