/*
 * Replaces the parent's Int.MAX_VALUE no-id value from readSubId with the system default
 * subscription id.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

open class SubIdDefaultReader(tm: TelephonyManager) : DeviceIdFallbackReader(tm) {
  override fun readSubId(): Int {
    val subId = super.readSubId()
    return if (subId == Int.MAX_VALUE) SubscriptionManager.getDefaultSubscriptionId() else subId
  }
}
