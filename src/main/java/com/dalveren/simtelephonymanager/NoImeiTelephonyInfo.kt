/*
 * Reports no device id at all, and the final override stops subclasses from restoring one.
 */
package com.dalveren.simtelephonymanager

import android.telephony.TelephonyManager

open class NoImeiTelephonyInfo constructor(tm: TelephonyManager) : CarrierIdTelephonyInfo(tm) {

    final override fun readDeviceId(): String? = null
}
