/*
 * Reads network and operator strings for each subscription by calling TelephonyManager methods by
 * name through reflection, passing the subscription id.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.dalveren.simtelephonymanager.reflection.ReflectionUtils

internal open class ReflectiveSimInfo(
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
) : DeviceIdSubscriptionInfo(telephonyManager, subscriptionManager) {

    public override fun getNetworkCountryIso(subInfo: SubscriptionInfo): String? {
        // The as? String cast turns a null or non-String result into null, so callers must handle
        // null.
        val sub = ReflectionUtils.invokeMethod(
            telephonyManager,
            "getNetworkCountryIso",
            subInfo.subscriptionId
        ) as? String
        return sub
    }

    public override fun getNetworkOperator(subInfo: SubscriptionInfo): String? {
        // NetworkSimInfo overrides this with a fixed null, so this reflective path only runs for
        // ReflectiveSimInfo, ImeiSimInfo or CarrierSimInfo instances.
        val sub = ReflectionUtils.invokeMethod(
            telephonyManager,
            "getNetworkOperator",
            subInfo.subscriptionId
        ) as? String
        return sub
    }

    /**
     * The return is non-null: a null reflective result falls back to the subscription's carrier
     * name.
     */
    final override fun getSimOperatorName(subInfo: SubscriptionInfo): String {
        val operatorName = ReflectionUtils.invokeMethod(
            telephonyManager,
            "getSimOperatorName",
            subInfo.subscriptionId
        ) as? String
        return operatorName ?: subInfo.carrierName.toString()
    }
}
