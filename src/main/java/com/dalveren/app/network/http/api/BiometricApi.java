/*
 * Retrofit declarations for the account biometric endpoints and an access-token fetch. Each one is
 * a POST whose path resolves relative to the base URL. Every method except the token fetch returns
 * a Call that the caller must execute or enqueue.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.biometric.EnableBiometricRequest;
import com.dalveren.app.network.http.data.biometric.InitVerifyBiometricRequest;
import com.dalveren.app.network.http.data.biometric.InitVerifyBiometricResponse;
import com.dalveren.app.network.http.data.biometric.VerifyBiometricRequest;
import com.dalveren.app.network.http.data.biometric.VerifyBiometricResponse;
import com.dalveren.app.network.http.data.user.UserAccessTokenRequest;
import com.dalveren.app.network.http.data.user.UserAccessTokenResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BiometricApi {
    /**
     * Returns an Observable rather than Call, so Retrofit needs a matching call adapter. This
     * path also ends with a slash.
     */
    @POST("api/v2/user/access_token/get/")
    @NotNull
    io.reactivex.Observable<UserAccessTokenResponse> getUserAccessToken(@Body @NotNull UserAccessTokenRequest request);

    @POST("api/v4/account/disable_biometrics")
    @NotNull
    Call<BaseResponse> disableBiometrics();

    @POST("api/v4/account/verify_biometrics")
    @NotNull
    Call<VerifyBiometricResponse> verifyBiometrics(@Body @NotNull VerifyBiometricRequest request);

    @POST("api/v4/account/enable_biometrics_rs256")
    @NotNull
    Call<BaseResponse> enableBiometrics(@Body @NotNull EnableBiometricRequest request);

    @POST("api/v4/account/init_verify_biometrics")
    @NotNull
    Call<InitVerifyBiometricResponse> initVerifyBiometrics(@Body @NotNull InitVerifyBiometricRequest request);
}
