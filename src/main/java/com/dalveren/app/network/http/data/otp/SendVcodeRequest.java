package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of send_vcode: the phone (country code and digits) and the channel to send the code on,
 * the verification token and OTP session id if any, the OTP action types the client supports,
 * which channel apps are installed, and the operation (VcodeOperationType) the code is for.
 * The two Boolean flags and the two trailing strings are sent as the caller gives them.
 */
public final class SendVcodeRequest {
    @SerializedName("country_code")
    private final Integer countryCode;
    @SerializedName("channel")
    private final Integer channel;
    @SerializedName("support_session")
    private final Boolean supportSession;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("verification_token")
    private final String verificationToken;
    @SerializedName("session_id")
    private final String sessionId;
    @SerializedName("captcha_signature")
    private final String captchaSignature;
    @SerializedName("supported_action_types")
    private final List<Integer> supportedActionTypes;
    @SerializedName("app_installation_status")
    private final AppInstallationStatus appInstallationStatus;
    @SerializedName("support_channel_switch")
    private final Boolean supportChannelSwitch;
    @SerializedName("operation")
    private final Integer operation;
    @SerializedName("scenario")
    private final String scenario;

    public SendVcodeRequest(Integer countryCode, Integer channel, Boolean supportSession, String phone, String verificationToken, String sessionId, String captchaSignature, List<Integer> supportedActionTypes, AppInstallationStatus appInstallationStatus, Boolean supportChannelSwitch, Integer operation, String scenario) {
        this.countryCode = countryCode;
        this.channel = channel;
        this.supportSession = supportSession;
        this.phone = phone;
        this.verificationToken = verificationToken;
        this.sessionId = sessionId;
        this.captchaSignature = captchaSignature;
        this.supportedActionTypes = supportedActionTypes;
        this.appInstallationStatus = appInstallationStatus;
        this.supportChannelSwitch = supportChannelSwitch;
        this.operation = operation;
        this.scenario = scenario;
    }
}
