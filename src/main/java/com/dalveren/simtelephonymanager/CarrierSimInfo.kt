/*
 * Switches off IMEI lookup for itself and every subclass, and reads the carrier id straight from
 * each SubscriptionInfo.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

internal open class CarrierSimInfo(
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
) : ImeiSimInfo(telephonyManager, subscriptionManager) {

    /**
     * Final, so subclasses also report no IMEI, and ImeiSimInfo's slot lookup never runs for them.
     */
    final override fun getImei(subInfo: SubscriptionInfo): String? {
        return null
    }

    final override fun getCarrierId(subInfo: SubscriptionInfo): Int? {
        return subInfo.carrierId
    }
}
