/*
 * Reads the SIM carrier id from the telephony manager, giving null when that call throws.
 */
package com.dalveren.simtelephonymanager

import android.telephony.TelephonyManager

open class CarrierIdTelephonyInfo constructor(tm: TelephonyManager) :
    ImeiTelephonyInfo(tm) {

    final override fun getCarrierId(): Int? =
        runCatching { telephonyManager.simCarrierId }.getOrNull()

}
