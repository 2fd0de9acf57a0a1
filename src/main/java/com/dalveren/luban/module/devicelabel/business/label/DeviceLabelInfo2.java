/*
 * Holds a device type and a last-update timestamp under Gson serialized names, exposed only
 * through read-only getters.
 */
package com.dalveren.luban.module.devicelabel.business.label;

import com.google.gson.annotations.SerializedName;

public final class DeviceLabelInfo2 {
  /**
   * The JSON keys are the same as the Java field names.
   */
  @SerializedName("deviceType")
  private int deviceType;

  @SerializedName("lastUpdateTimestamp")
  private long lastUpdateTimestamp;

  public DeviceLabelInfo2() {
    // Always throws a NullPointerException.
    throw null;
  }

  public final int getDeviceType() {
    return this.deviceType;
  }

  public final long getLastUpdateTimestamp() {
    return this.lastUpdateTimestamp;
  }
}
