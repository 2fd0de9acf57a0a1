/*
 * Fetches the current battery status broadcast. It also exposes the plug codes 1, 2 and 3 that
 * DeviceStatusSnapshot reports for USB, AC and wireless charging.
 */
package com.dalveren.libdeviceinfo.common.v1

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.content.ContextCompat

class BatteryIntentProvider(val context: Context) {
    val pluggedUsb: Int = 1
    val pluggedAc: Int = 2
    val pluggedWireless: Int = 3

    fun getBatteryIntent(): Intent? {
        var batteryStatus: Intent? = null
        try {
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // The filter holds one action, so countActions() is 1 and RECEIVER_EXPORTED is chosen.
            val receiverFlags = if (filter.countActions() > 0) {
                Context.RECEIVER_EXPORTED
            } else {
                Context.RECEIVER_NOT_EXPORTED
            }
            batteryStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering a null receiver only returns the last sticky battery broadcast. Any
                // exception leaves the result null.
                context.registerReceiver(null, filter, receiverFlags)
            } else {
                context.registerReceiver(null, filter)
            }
        } catch (ignored: Exception) {

        }
        return batteryStatus
    }
}
