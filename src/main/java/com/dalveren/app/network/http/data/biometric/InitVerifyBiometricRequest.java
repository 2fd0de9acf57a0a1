package com.dalveren.app.network.http.data.biometric;

import com.google.gson.annotations.SerializedName;

/**
 * The body of init_verify_biometrics: the user and the verification scenario (verify type), under
 * the same keys as VerifyBiometricRequest.
 */
public final class InitVerifyBiometricRequest {
    @SerializedName("userid")
    private final long userId;
    @SerializedName("scenario")
    private final int scenario;

    public InitVerifyBiometricRequest(long userId, int scenario) {
        this.userId = userId;
        this.scenario = scenario;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final int getScenario() {
        return this.scenario;
    }
}
