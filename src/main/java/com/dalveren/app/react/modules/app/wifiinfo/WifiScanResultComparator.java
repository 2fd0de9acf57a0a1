package com.dalveren.app.react.modules.app.wifiinfo;

import java.util.Comparator;

/**
 * Comparator for sorting WiFi scan results by signal strength (descending) and then by SSID
 * (ascending), so the strongest signals come first.
 */
public final class WifiScanResultComparator implements Comparator<ScannedWifiInfo> {
  @Override
  public int compare(ScannedWifiInfo wifi1, ScannedWifiInfo wifi2) {
    // If either entry is null, the two are treated as equal.
    if (wifi1 == null || wifi2 == null) {
      return 0;
    }

    // Primary sort: signal strength (higher values first)
    int strengthComparison = Integer.compare(wifi2.getSignalStrength(), wifi1.getSignalStrength());
    if (strengthComparison != 0) {
      return strengthComparison;
    }

    // Secondary sort: SSID alphabetically (ascending)
    return wifi1.getSsid().compareTo(wifi2.getSsid());
  }
}
