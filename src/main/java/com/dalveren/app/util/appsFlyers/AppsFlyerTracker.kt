package com.dalveren.app.util.appsFlyers

import com.appsflyer.AppsFlyerLib
import com.dalveren.app.application.ShopeeApplication

object AppsFlyerTracker {

    /**
     * Read once on first access. A null UID from the SDK is cached as "".
     */
    @JvmField
    val appsFlyerUid: Lazy<String> = lazy {
        val context = ShopeeApplication.getInstance()
        AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
    }

    /** The value of appsFlyerUid (Java reads the lazy itself). */
    val appsFlyerUidLazy: String by appsFlyerUid

    /**
     * Every event is logged with the current device id and a fixed environment of "live".
     */
    @JvmStatic
    fun trackEvent(appsFlyerEvent: String) {
        val customerDeviceId = ShopeeApplication.getInstance().userComponent!!.deviceStore().deviceId
        val eventValue = mapOf(
            "customer_device_id" to customerDeviceId,
            "environment" to "live"
        )
        eventValue.toString()
        AppsFlyerLib.getInstance().logEvent(ShopeeApplication.getInstance(), appsFlyerEvent, eventValue)
    }
}
