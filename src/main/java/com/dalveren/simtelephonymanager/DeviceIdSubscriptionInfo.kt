/*
 * Reads a subscription's device id through the telephony manager's slot-indexed getDeviceId, and
 * falls back to the inherited reflective getImei when that call throws or returns null.
 */
package com.dalveren.simtelephonymanager

import android.annotation.SuppressLint
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

open class DeviceIdSubscriptionInfo(
    tm: TelephonyManager,
    sm: SubscriptionManager
) : SubscriptionReflectionInfo(tm, sm) {

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getImei(subInfo: SubscriptionInfo) =
        runCatching {
            telephonyManager.getDeviceId(getSimSlotIndex(subInfo))
        }.getOrNull() ?: super.getImei(subInfo)

}
