/*
 * Supplies device id, region, environment and version for ApplicationModule2 by reading
 * AppManagerHelper's app data on each call. Each of these getters catches any Throwable and falls
 * back to an empty string or ENV_UNKNOWN, so they do not throw.
 */
package com.dalveren.app.application.shopeetask.mmssdk

import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.sz.mmsregistry.modules.ApplicationModule2

class MmsAppInfoProvider : ApplicationModule2 {
    override fun getDeviceId(): String = try {
        AppManagerHelper.getAppData().appDeviceId
    } catch (e: Throwable) {
        ""
    }

    /**
     * Always null; no region domain is provided.
     */
    override fun getRegionDomain(): String? {
        return null
    }

    override fun getAppEnvironment(): ApplicationModule2.AppEnvironment = try {
        val appEnvironment = AppManagerHelper.getAppData().appEnvironment
        // Picks the enum entry whose value equals the raw environment; a value matching no entry
        // also falls back to ENV_UNKNOWN.
        ApplicationModule2.AppEnvironment.values().find { it.value == appEnvironment }
            ?: ApplicationModule2.AppEnvironment.ENV_UNKNOWN
    } catch (e: Throwable) {
        ApplicationModule2.AppEnvironment.ENV_UNKNOWN
    }

    override fun getAppRegion(): String = try {
        AppManagerHelper.getAppData().appCountry
    } catch (e: Throwable) {
        ""
    }

    override fun getAppVersion(): String = try {
        AppManagerHelper.getAppData().appVersion
    } catch (e: Throwable) {
        ""
    }
}
