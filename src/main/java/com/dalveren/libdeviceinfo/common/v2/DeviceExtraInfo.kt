package com.dalveren.libdeviceinfo.common.v2

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Device details beside the hardware and platform readings: extra is the country (ISO code) of the mobile network
 * the device is on, "" without a SIM network or when it cannot be read.
 */
class DeviceExtraInfo(context: Context) {

    val extra: String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkCountryIso ?: ""
    } catch (e: Exception) {
        ""
    }
}
