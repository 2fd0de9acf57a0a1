package com.dalveren.shopeetracker.deviceInfo

import android.content.Context
import android.content.SharedPreferences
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

    private const val DEVICE_TOKEN_PREFS = "shopee_tracker"
    private const val KEY_SENT_DEVICE_TOKEN = "sent_device_token"

    /** A push token that arrived before the tracker was initialized, kept until it can be sent. */
    @Volatile
    var pendingDeviceToken: String? = null
        private set

    @JvmStatic
    fun saveTokenWhenNotInit(token: String) {
        pendingDeviceToken = token
    }

    /** True when the token differs from the one last reported (or none was reported yet). */
    @JvmStatic
    fun checkNewDeviceToken(token: String): Boolean = sentTokenPrefs().getString(KEY_SENT_DEVICE_TOKEN, null) != token

    /** Records the token as reported, so the same token is not sent again on a later launch. */
    @JvmStatic
    fun hasSendDeviceToken(token: String) {
        sentTokenPrefs().edit().putString(KEY_SENT_DEVICE_TOKEN, token).apply()
        if (pendingDeviceToken == token) {
            pendingDeviceToken = null
        }
    }

    private fun sentTokenPrefs(): SharedPreferences =
        ShopeeTracker.getInstance().getContext().getSharedPreferences(DEVICE_TOKEN_PREFS, Context.MODE_PRIVATE)
}
