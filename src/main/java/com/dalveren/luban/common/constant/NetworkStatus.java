/*
 * Enumerates network connection states, pairing each with an integer code and a short name; codes
 * run 0 to 8 in declaration order.
 */
package com.dalveren.luban.common.constant;

import org.jetbrains.annotations.NotNull;

public enum NetworkStatus {
  NETWORK_STATUS_NOT_REACHABLE(0, "unreachable"),
  NETWORK_STATUS_DATA(1, "data"),
  NETWORK_STATUS_WIFI(2, "wifi"),
  NETWORK_STATUS_VPN(3, "vpn"),
  NETWORK_STATUS_UNKNOWN(4, "unknown"),
  NETWORK_STATUS_2G(5, "2g"),
  NETWORK_STATUS_3G(6, "3g"),
  NETWORK_STATUS_4G(7, "4g"),
  NETWORK_STATUS_5G(8, "5g"),
  /**
   * The only negative code, so statusValue differs from ordinal() here: FAIL has ordinal 9 but
   * value -1.
   */
  NETWORK_STATUS_FAIL(-1, "fail");

  @NotNull
  private final String statusName;
  private final int statusValue;

  NetworkStatus(int statusValue, String statusName) {
    this.statusValue = statusValue;
    this.statusName = statusName;
  }

  public final int getStatusValue() {
    return statusValue;
  }

  @NotNull
  public final String getStatusName() {
    return statusName;
  }
}
