package com.dalveren.app.network.http.data.biometric;

import com.dalveren.app.network.http.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of verify_biometrics: the error code and, on success, the biometric token.
 */
public final class VerifyBiometricResponse extends BaseResponse {
    @SerializedName("data")
    private VerifyBiometricResponseData data;

    public final VerifyBiometricResponseData getData() {
        return this.data;
    }
}
