/*
 * Three POST endpoints for one-time codes: sending a code, verifying it, and fetching settings.
 * Their paths resolve relative to the base URL, and the configured converter turns each request
 * object into the body.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.otp.GetSettingsV2Request;
import com.dalveren.app.network.http.data.otp.GetSettingsV2Response;
import com.dalveren.app.network.http.data.otp.SendVcodeRequest;
import com.dalveren.app.network.http.data.otp.SendVcodeResponse;
import com.dalveren.app.network.http.data.otp.VerifyVcodeRequest;
import com.dalveren.app.network.http.data.otp.VerifyVcodeResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OtpApi {
    @POST("api/v4/otp/send_vcode")
    @NotNull
    Call<SendVcodeResponse> sendVcode(@Body @NotNull SendVcodeRequest request);

    @POST("api/v4/otp/verify_vcode")
    @NotNull
    Call<VerifyVcodeResponse> verifyVcode(@Body @NotNull VerifyVcodeRequest request);

    @POST("api/v4/otp/get_settings_v2")
    @NotNull
    Call<GetSettingsV2Response> getSettingsV2(@Body @NotNull GetSettingsV2Request request);
}
