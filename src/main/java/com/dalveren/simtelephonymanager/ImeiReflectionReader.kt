/*
 * Reads identifiers through reflective calls on TelephonyManager and keeps the base reader's value
 * as the fallback for the subscription id.
 */
package com.dalveren.simtelephonymanager

import android.telephony.TelephonyManager
import com.dalveren.simtelephonymanager.reflection.ReflectionUtils

open class ImeiReflectionReader(tm: TelephonyManager) : TelephonyDataReader(tm) {

  final override fun getSlotIndex(slot: Int) = SubscriptionSlotHelper.slotIndexOf(slot)

  override fun readDeviceId(): String? {
    return ReflectionUtils.invokeMethod(telephonyManager, "getImei") as? String
  }

  override fun readSubId(): Int {
    // A null or non-Int result falls back to the parent's parsed value.
    return ReflectionUtils.invokeMethod(telephonyManager, "getSubId") as? Int ?: super.readSubId()
  }
}
