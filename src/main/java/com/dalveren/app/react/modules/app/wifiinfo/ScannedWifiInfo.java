package com.dalveren.app.react.modules.app.wifiinfo;

import com.google.gson.annotations.SerializedName;

/**
 * One access point of a Wi-Fi scan: its name, its MAC address and its signal level in dBm.
 */
public final class ScannedWifiInfo {
  @SerializedName("ssid")
  private final String ssid;
  @SerializedName("bssid")
  private final String bssid;
  @SerializedName("signalStrength")
  private final int signalStrength;

  public ScannedWifiInfo(String ssid, String bssid, int signalStrength) {
    this.ssid = ssid;
    this.bssid = bssid;
    this.signalStrength = signalStrength;
  }

  public String getSsid() {
    return ssid;
  }

  public String getBssid() {
    return bssid;
  }

  public int getSignalStrength() {
    return signalStrength;
  }
}
