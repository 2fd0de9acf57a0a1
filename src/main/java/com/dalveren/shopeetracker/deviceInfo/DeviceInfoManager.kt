package com.dalveren.shopeetracker.deviceInfo

import android.os.Build
import com.dalveren.shopeetracker.ShopeeTracker

/**
 * The device facts sent with events; each is readable as a property or through its getter call.
 */
object DeviceInfoManager {

    @get:JvmName("androidVersionValue")
    val androidVersion: String
        get() = Build.VERSION.RELEASE ?: ""

    @get:JvmName("brandValue")
    val brand: String
        get() = Build.BRAND ?: ""

    @get:JvmName("modelValue")
    val model: String
        get() = Build.MODEL ?: ""

    /**
     * The device fingerprint of the tracking meta, empty before the tracker has one.
     */
    @get:JvmName("fingerPrintValue")
    val fingerPrint: String
        get() = if (ShopeeTracker.isInitialized()) {
            ShopeeTracker.getInstance().trackingMeta?.finger_print ?: ""
        } else {
            ""
        }

    @JvmStatic
    fun getAndroidVersion(): String = androidVersion

    @JvmStatic
    fun getBrand(): String = brand

    @JvmStatic
    fun getModel(): String = model

    @JvmStatic
    fun getFingerPrint(): String = fingerPrint
}
