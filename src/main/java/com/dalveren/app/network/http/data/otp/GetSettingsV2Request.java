package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of get_settings_v2: the phone (country code and digits), the verification token if any,
 * the OTP action types the client supports, which channel apps are installed, and whether the
 * client runs the session-based OTP flow.
 */
public final class GetSettingsV2Request {
    @SerializedName("country_code")
    private final Integer countryCode;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("verification_token")
    private final String verificationToken;
    @SerializedName("supported_action_types")
    private final List<Integer> supportedActionTypes;
    @SerializedName("app_installation_status")
    private final AppInstallationStatus appInstallationStatus;
    @SerializedName("support_session")
    private final Boolean supportSession;

    public GetSettingsV2Request(Integer countryCode, String phone, String verificationToken, List<Integer> supportedActionTypes, AppInstallationStatus appInstallationStatus, Boolean supportSession) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.verificationToken = verificationToken;
        this.supportedActionTypes = supportedActionTypes;
        this.appInstallationStatus = appInstallationStatus;
        this.supportSession = supportSession;
    }
}
