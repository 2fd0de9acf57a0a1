/*
 * The last layer of the chain blanks the SIM serial number and most network fields with fixed
 * nulls. Only the network country ISO is still read, and it is looked up by slot index.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

internal class NetworkSimInfo(
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
) : CarrierSimInfo(telephonyManager, subscriptionManager) {

    final override fun getSimSerialNumber(subInfo: SubscriptionInfo): String? {
        return null
    }

    final override fun getNetworkCountryIso(subInfo: SubscriptionInfo): String? {
        // Looks up by slot rather than by subscription id, and any failure yields null with no
        // fallback to the reflective version.
        return runCatching {
            @Suppress("DEPRECATION")
            telephonyManager.getNetworkCountryIso(SubscriptionReflectionInfo.getSimSlotIndex(subInfo))
        }.getOrNull()
    }

    /**
     * A fixed null, which hides ReflectiveSimInfo's reflective lookup by subscription id.
     */
    final override fun getNetworkOperator(subInfo: SubscriptionInfo): String? {
        return null
    }

    final override fun getNetworkOperatorName(subInfo: SubscriptionInfo): String? {
        return null
    }

    final override fun isNetworkRoaming(subInfo: SubscriptionInfo): Boolean? {
        return null
    }

    final override fun getNetworkType(subInfo: SubscriptionInfo): Int? {
        return null
    }
}
