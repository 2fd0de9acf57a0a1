package com.dalveren.app.util.tongdun

import android.content.Context

/**
 * Gives the device fingerprint that requests carry (SPSSDKDelegate.getDeviceFingerPrint asks it).
 */
interface DeviceFingerprintProvider {
    fun fingerprint(context: Context): String
}
