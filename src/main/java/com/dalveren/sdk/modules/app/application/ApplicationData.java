package com.dalveren.sdk.modules.app.application;

/**
 * The host app as the live chat SDK signs in with it: country, device, app version and id, and the
 * seller-side fields (app type, shop, refresh token, grant type, sub-account) that an app without a
 * shop leaves null.
 */
public final class ApplicationData {
    public final String country;
    public final String deviceId;
    public final String versionName;
    public final String appType;
    public final String shopId;
    public final String refreshToken;
    public final String appId;
    public final String grantType;
    public final String subAccountId;

    public ApplicationData(String country, String deviceId, String versionName, String appType, String shopId,
            String refreshToken, String appId, String grantType, String subAccountId) {
        this.country = country;
        this.deviceId = deviceId;
        this.versionName = versionName;
        this.appType = appType;
        this.shopId = shopId;
        this.refreshToken = refreshToken;
        this.appId = appId;
        this.grantType = grantType;
        this.subAccountId = subAccountId;
    }

    @Override
    public String toString() {
        return "ApplicationData(country=" + country + ", deviceId=" + deviceId + ", versionName=" + versionName
                + ", appType=" + appType + ", shopId=" + shopId + ", appId=" + appId + ", grantType=" + grantType
                + ", subAccountId=" + subAccountId + ")";
    }
}
