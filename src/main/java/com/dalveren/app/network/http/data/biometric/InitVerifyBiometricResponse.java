package com.dalveren.app.network.http.data.biometric;

import com.dalveren.app.network.http.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of init_verify_biometrics: the error code and, on success, the challenge to sign.
 */
public final class InitVerifyBiometricResponse extends BaseResponse {
    @SerializedName("data")
    private InitVerifyBiometricsResponseData data;

    public final InitVerifyBiometricsResponseData getData() {
        return this.data;
    }
}
