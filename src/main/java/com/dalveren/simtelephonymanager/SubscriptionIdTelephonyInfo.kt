/*
 * Reads the subscription id straight from the telephony manager and returns Int.MAX_VALUE when the
 * read throws.
 */
package com.dalveren.simtelephonymanager

import android.telephony.TelephonyManager

class SubscriptionIdTelephonyInfo constructor(tm: TelephonyManager) :
    NoImeiTelephonyInfo(tm) {


    override fun readSubId(): Int {
        return runCatching {
            telephonyManager.subscriptionId
        }.getOrNull() ?: Int.MAX_VALUE
    }



}
