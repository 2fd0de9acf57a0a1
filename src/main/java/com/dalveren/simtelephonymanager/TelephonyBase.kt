/*
 * Holds the TelephonyManager that subclasses read through a read-only property.
 */
package com.dalveren.simtelephonymanager

import android.telephony.TelephonyManager

abstract class TelephonyBase(tm: TelephonyManager) {
    val telephonyManager: TelephonyManager = tm
}
