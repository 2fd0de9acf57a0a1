package com.dalveren.app.react.modules.app.wifiinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the Wi-Fi info module answers: whether fine location is granted and Wi-Fi is connected, the
 * connected network's name and MAC address, and the strongest networks of the last scan.
 */
public final class WifiInfoResponse {
  @SerializedName("hasLocationPermission")
  private final boolean hasLocationPermission;
  @SerializedName("isConnectedToWifi")
  private final boolean isConnectedToWifi;
  @SerializedName("ssid")
  private final String ssid;
  @SerializedName("bssid")
  private final String bssid;
  @SerializedName("wifiList")
  private final List<ScannedWifiInfo> wifiList;

  public WifiInfoResponse(boolean hasLocationPermission, boolean isConnectedToWifi, String ssid,
      String bssid, List<ScannedWifiInfo> wifiList) {
    this.hasLocationPermission = hasLocationPermission;
    this.isConnectedToWifi = isConnectedToWifi;
    this.ssid = ssid;
    this.bssid = bssid;
    this.wifiList = wifiList;
  }

  /** Whether the app may read Wi-Fi details (the location permission they need is granted). */
  public boolean getWifiAuthorizationStatus() {
    return hasLocationPermission;
  }

  public boolean getWifiConnectedStatus() {
    return isConnectedToWifi;
  }

  public String getConnectedWifiSsid() {
    return ssid;
  }

  public String getConnectedWifiBssid() {
    return bssid;
  }
}
