/*
 * Gives per-subscription SIM and network values by calling TelephonyManager methods by name
 * through reflection. Most calls pass the subscription id, but getImei and getSimState pass the
 * slot index from getSimSlotIndex. Each getter casts with as?, so a failed lookup, a thrown call
 * or a result of another type all become null. Every getter is open, so a subclass can swap a
 * reflective call for a direct one, as the device-id subclass does for getImei.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.dalveren.simtelephonymanager.reflection.ReflectionUtils.invokeMethod

open class SubscriptionReflectionInfo(tm: TelephonyManager, sm: SubscriptionManager) :
    SimInfoBase(tm, sm) {


    open fun getSubscriptionId(subInfo: SubscriptionInfo): Int = subInfo.subscriptionId

    open fun getSimOperator(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getSimOperator", subInfo.subscriptionId
    ) as? String

    open fun getImei(subInfo: SubscriptionInfo)  = telephonyManager.invokeMethod(
        "getImei", getSimSlotIndex(subInfo)
    ) as? String

    open fun getNetworkCountryIso(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getNetworkCountryIsoForSubscription", subInfo.subscriptionId
    ) as? String

    open fun getNetworkOperator(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getNetworkOperatorForSubscription", subInfo.subscriptionId
    ) as? String

    open fun getNetworkOperatorName(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getNetworkOperatorName", subInfo.subscriptionId
    ) as? String

    open fun isNetworkRoaming(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "isNetworkRoaming", subInfo.subscriptionId
    ) as? Boolean

    open fun getNetworkType(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getNetworkType", subInfo.subscriptionId
    ) as? Int

    /**
     * Falls back to the subscription's carrier name when the reflective call yields no string.
     */
    open fun getSimOperatorName(subInfo: SubscriptionInfo) : String =
        telephonyManager.invokeMethod(
        "getSimOperatorNameForSubscription", subInfo.subscriptionId
    ) as? String ?: subInfo.carrierName.toString()

    open fun getSimSerialNumber(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getSimSerialNumber", subInfo.subscriptionId
    ) as? String

    open fun getSimState(subInfo: SubscriptionInfo) = telephonyManager.invokeMethod(
        "getSimState", getSimSlotIndex(subInfo)
    ) as? Int

    /**
     * Carrier id is not available at this level, so this returns null unless a subclass overrides
     * it.
     */
    open fun getCarrierId(subInfo: SubscriptionInfo): Int? = null


    companion object {
        fun getSimSlotIndex(subInfo: SubscriptionInfo): Int =
            SubscriptionSlotHelper.slotIndexOf(subInfo.subscriptionId)
    }
}
