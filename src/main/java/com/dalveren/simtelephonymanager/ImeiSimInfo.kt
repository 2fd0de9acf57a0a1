/*
 * Adds IMEI and SIM-state reads by slot index on top of ReflectiveSimInfo. It defers to the
 * superclass whenever the slot query throws or yields null.
 */
package com.dalveren.simtelephonymanager

import android.annotation.SuppressLint
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

internal open class ImeiSimInfo(
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
) : ReflectiveSimInfo(telephonyManager, subscriptionManager) {

    @SuppressLint("MissingPermission")
    public override fun getImei(subInfo: SubscriptionInfo): String? {
        // Any throw, such as one from a missing permission, becomes null, so the superclass answer
        // is used instead.
        val imei = runCatching {
            @Suppress("DEPRECATION")
            telephonyManager.getImei(SubscriptionReflectionInfo.getSimSlotIndex(subInfo))
        }.getOrNull()
        return imei ?: super.getImei(subInfo)
    }

    final override fun getSimState(subInfo: SubscriptionInfo): Int? {
        // Same slot-first pattern as getImei. It is final, so subclasses keep this order.
        val simState = runCatching {
            @Suppress("DEPRECATION")
            telephonyManager.getSimState(SubscriptionReflectionInfo.getSimSlotIndex(subInfo))
        }.getOrNull()
        return simState ?: super.getSimState(subInfo)
    }
}
