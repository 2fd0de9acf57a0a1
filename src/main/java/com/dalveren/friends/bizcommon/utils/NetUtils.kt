package com.dalveren.friends.bizcommon.utils

import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.sdk.SdkRegistry

/**
 * Values the friends service's requests carry in their headers.
 */
object NetUtils {

    /**
     * The "client-info" header: the platform, then the app version, OS version and device model of
     * the app's info, as key=value pairs joined by ';' (the platform alone while the app module is
     * not registered).
     */
    @JvmStatic
    fun getClientInfo(): String {
        val info = (SdkRegistry.modules.application as? AppInfoProvider2)?.createAppInfo()
            ?: return "platform=android"
        return "platform=android;app_version=${info.appVersion};os_version=${info.osVersion};model=${info.model}"
    }
}
