package com.dalveren.livechat.chatcommon.proto;

/**
 * What live chat knows of the host app: the country, device and app version, and the seller
 * account fields. The environment (test, uat, staging, live) is set apart from the constructor.
 */
public final class ApplicationInfo {
  private final String country;
  private final String deviceId;
  private final String appVersion;
  private final String appType;
  private final String shopId;
  private final String refreshToken;
  private final String appId;
  private final String grantType;
  private final String subAccountId;
  private String environment;

  public ApplicationInfo(String country, String deviceId, String appVersion, String appType,
      String shopId, String refreshToken, String appId, String grantType, String subAccountId) {
    this.country = country;
    this.deviceId = deviceId;
    this.appVersion = appVersion;
    this.appType = appType;
    this.shopId = shopId;
    this.refreshToken = refreshToken;
    this.appId = appId;
    this.grantType = grantType;
    this.subAccountId = subAccountId;
  }

  public String getCountry() {
    return country;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getEnvironment() {
    return environment;
  }

  public void setEnvironment(String environment) {
    this.environment = environment;
  }
}
