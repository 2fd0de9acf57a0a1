/*
 * Abstract holder that exposes the TelephonyManager; the SubscriptionManager argument is accepted
 * but not stored.
 */
package com.dalveren.simtelephonymanager

import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

abstract class SimInfoBase(
    val telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
)
