/*
 * Holds app and device details for JSON mapping through Gson @SerializedName keys. Callers fill
 * the public fields of an AppInfoBuilder, whose defaults come partly from fixed values and partly
 * from android.os.Build, and then pass it to the constructor. The constructor copies the builder's
 * values. It also writes two device keys that mirror the app device keys, and computes a version
 * number from a fixed string. After construction, getters expose a subset of the values.
 */
package com.dalveren.addon.application.proto;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

/**
 * No setters are declared, so the values set by the constructor are what the getters and
 * serialization see, unless a reflective mapper fills the fields during deserialization.
 */
public final class AppInfo2 {
  @SerializedName("appVersion")
  private String appVersion;

  @SerializedName("appDeviceID")
  private String appDeviceId;

  @SerializedName("appDeviceFingerprint")
  private String appDeviceFingerprint;

  /**
   * This is final and assigned from appDeviceId in the constructor, so the JSON carries the same
   * identifier under both keys.
   */
  @SerializedName("deviceID")
  private final String deviceId;

  /**
   * This is not taken from the builder. The constructor computes it from a version string, and it
   * stays 0 if parsing fails.
   */
  @SerializedName("sdkVersion")
  private int sdkVersion;

  /**
   * Mirrors appDeviceFingerprint the same way deviceID mirrors appDeviceID.
   */
  @SerializedName("deviceFingerprint")
  private final String deviceFingerprint;

  @SerializedName("appEnvironment")
  private String appEnvironment;

  @SerializedName("appCountry")
  private String appCountry;

  @SerializedName("appLanguage")
  private String appLanguage;

  @SerializedName("appOSVersion")
  private String appOSVersion;

  @SerializedName("appDeviceName")
  private String appDeviceName;

  @SerializedName("customWebServer")
  private String customWebServer;

  @SerializedName("brand")
  private String brand;

  @SerializedName("model")
  private String model;

  @SerializedName("appsFlyerDeviceID")
  private String appsFlyerDeviceId;

  @SerializedName("mmpID")
  private String mmpId;

  @SerializedName("isInternalBuild")
  private boolean isInternalBuild;

  @SerializedName("deviceRamSize")
  private long deviceRamSize;

  @SerializedName("clientName")
  private String clientName;

  @SerializedName("BCAXOWidgetDeviceID")
  private String bcaxoWidgetDeviceId;

  @SerializedName("appType")
  private int appType;

  @SerializedName("isFirstLaunch")
  private boolean isFirstLaunch;

  @SerializedName("urlBase")
  private String urlBase;

  @SerializedName("domain")
  private String domain;

  /**
   * The builder has no counterpart for this field, so the constructor always sets it to 0.
   */
  @SerializedName("helpCenterUrlSource")
  private int helpCenterUrlSource;

  @SerializedName("isDebug")
  private boolean isDebug;

  @SerializedName("imageServer")
  private String imageServer;

  @SerializedName("deviceUserName")
  private String deviceUserName;

  public AppInfo2(AppInfoBuilder builder) {
    // This is an explicit fallback: if the parse below throws, the empty catch leaves the value at
    // 0.
    this.sdkVersion = 0;
    try {
      // "major.minor.patch" encoded as major * 10000 + minor * 100 + patch
      final String[] clientVersion = "1.5.6".split(Pattern.quote("-"))[0].split(Pattern.quote("."));
      // Anything after the first hyphen is dropped before splitting on dots. For "1.5.6" the parts
      // are 1, 5 and 6, giving 1*10000 + 5*100 + 6 = 10506. Minor and patch must stay below 100
      // for the encoding to be unambiguous. Fewer than three parts throws and falls into the
      // catch.
      sdkVersion = (Integer.parseInt(clientVersion[0]) * 10000) + (Integer.parseInt(clientVersion[1]) * 100) + Integer.parseInt(clientVersion[2]);
    } catch (Exception ignored) { }
    this.appVersion = builder.appVersion;
    this.appDeviceId = builder.appDeviceId;
    this.appDeviceFingerprint = builder.appDeviceFingerprint;
    // This reads the field assigned two lines above, so it must stay after that assignment; placed
    // earlier, it would copy null.
    this.deviceId = this.appDeviceId;
    this.deviceFingerprint = this.appDeviceFingerprint;
    this.appEnvironment = builder.appEnvironment;
    this.appCountry = builder.appCountry;
    this.appLanguage = builder.appLanguage;
    this.appOSVersion = builder.appOSVersion;
    this.appDeviceName = builder.appDeviceName;
    this.customWebServer = builder.customWebServer;
    this.brand = builder.brand;
    this.model = builder.model;
    this.appsFlyerDeviceId = builder.appsFlyerDeviceId;
    this.mmpId = builder.mmpId;
    this.deviceRamSize = builder.deviceRamSize;
    this.isInternalBuild = builder.isInternalBuild;
    this.clientName = builder.clientName;
    this.bcaxoWidgetDeviceId = builder.bcaxoWidgetDeviceId;
    this.helpCenterUrlSource = 0;
    this.appType = builder.appType;
    this.isFirstLaunch = builder.isFirstLaunch;
    this.urlBase = builder.urlBase;
    this.domain = builder.domain;
    this.isDebug = builder.isDebug;
    this.imageServer = builder.imageServer;
    this.deviceUserName = builder.deviceUserName;
  }

  public final String getAppCountry() {
    return appCountry;
  }

  public final String getAppDeviceFingerprint() {
    return appDeviceFingerprint;
  }

  public final String getAppDeviceId() {
    return appDeviceId;
  }

  public final String getAppDeviceName() {
    return appDeviceName;
  }

  public final String getAppEnvironment() {
    return appEnvironment;
  }

  public final String getAppLanguage() {
    return appLanguage;
  }

  public final String getAppOSVersion() {
    return appOSVersion;
  }

  public final int getAppType() {
    return appType;
  }

  public final String getAppVersion() {
    return appVersion;
  }

  public final String getAppsFlyerDeviceId() {
    return appsFlyerDeviceId;
  }

  public final String getBrand() {
    return brand;
  }

  public final String getClientName() {
    return clientName;
  }

  public final String getCustomWebServer() {
    return customWebServer;
  }

  public final long getDeviceRamSize() {
    return deviceRamSize;
  }

  public final String getDeviceUserName() {
    return deviceUserName;
  }

  public final String getMmpId() {
    return mmpId;
  }

  public final String getModel() {
    return model;
  }

  public final int getSdkVersion() {
    return sdkVersion;
  }

  public final boolean isFirstLaunch() {
    return isFirstLaunch;
  }

  public final boolean isInternalBuild() {
    return isInternalBuild;
  }

  /**
   * A plain mutable holder: set the needed public fields, then pass it to the AppInfo2
   * constructor. The defaults that read android.os.Build are evaluated each time a builder is
   * created.
   */
  public static final class AppInfoBuilder {
    public String appVersion = "";
    public String appDeviceId = "";
    public String appDeviceFingerprint = "";
    public String appEnvironment = "live";
    public String appCountry = "SG";
    public String appLanguage = "en";
    /**
     * The platform API level as text, for example "30" when SDK_INT is 30.
     */
    public String appOSVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
    /**
     * Brand and model have spaces turned into underscores and are lower-cased, while the
     * manufacturer is appended unchanged. For BRAND "My Brand", MODEL "X 1", SDK_INT 30 and
     * MANUFACTURER "Maker", the result is "Brand/my_brand Model/x_1 OSVer/30 Manufacturer/Maker".
     */
    public String appDeviceName = "Brand/" + android.os.Build.BRAND.replaceAll(" ", "_").toLowerCase() +
                                    " Model/" + android.os.Build.MODEL.replaceAll(" ", "_").toLowerCase() +
                                    " OSVer/" + String.valueOf(android.os.Build.VERSION.SDK_INT) +
                                    " Manufacturer/" + android.os.Build.MANUFACTURER;
    /**
     * These are the raw values, unlike the normalized forms inside appDeviceName.
     */
    public String brand = android.os.Build.BRAND;
    public String model = android.os.Build.MODEL;
    public boolean isInternalBuild = false;
    public long deviceRamSize = 0;
    public String clientName = "ACME";
    public int appType = 0;
    public boolean isFirstLaunch = false;
    public String urlBase = "";
    public String domain = "";
    public boolean isDebug = false;
    public String imageServer = "";
    public String deviceUserName = "";
    /**
     * These four start as null rather than empty, so they remain null in the built object unless
     * the caller sets them.
     */
    public String customWebServer;
    public String appsFlyerDeviceId;
    public String mmpId;
    public String bcaxoWidgetDeviceId;
  }
}
