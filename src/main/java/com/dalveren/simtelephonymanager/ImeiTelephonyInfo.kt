/*
 * Reads the device IMEI and defers to the inherited reader when that read throws or gives null. It
 * also maps the parent's subscription id to a usable one before returning it.
 */
package com.dalveren.simtelephonymanager

import android.annotation.SuppressLint
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

open class ImeiTelephonyInfo constructor(tm: TelephonyManager) :
    SubIdDefaultReader(tm) {

    @SuppressLint("MissingPermission")
    override fun readDeviceId(): String? {
        return runCatching {
            telephonyManager.imei
        }.getOrNull() ?: super.readDeviceId()
    }

    override fun readSubId(): Int {
        // Negative or unset ids fall back to the default subscription
        val subId = super.readSubId().let {
            // Example: a parent value of -1 becomes the default subscription id, while 3 is
            // returned unchanged.
            if(it < 0 || it == Int.MAX_VALUE) {
                SubscriptionManager.getDefaultSubscriptionId()
            } else {
                it
            }
        }
        return subId
    }

}
