package com.dalveren.app.sdk.livechat

import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.application.ApplicationData

/**
 * Reads the host app's data for the live chat SDK from the SDK registry's application module:
 * null until the modules are registered. The app has no shop, so the seller-side fields stay null.
 */
object LoginMultiMethodFlow {

    @JvmStatic
    fun getApplicationData(): ApplicationData? {
        val module = SdkRegistry.modules?.application as? AppInfoProvider2 ?: return null
        val info = module.createAppInfo()
        return ApplicationData(info.country, info.deviceId, info.appVersion, null, null, null, info.appId, null, null)
    }
}
