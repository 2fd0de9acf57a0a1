/*
 * Reads the device id straight from TelephonyManager and, when that read throws or returns null,
 * falls back to the inherited reflective getImei lookup.
 */
package com.dalveren.simtelephonymanager

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

open class DeviceIdFallbackReader(tm: TelephonyManager) : ImeiReflectionReader(tm) {
  @SuppressLint(value = ["MissingPermission", "HardwareIds"])
  override fun readDeviceId(): String? {
    return runCatching {
      telephonyManager.deviceId
    }.getOrNull() ?: super.readDeviceId()
  }
}
