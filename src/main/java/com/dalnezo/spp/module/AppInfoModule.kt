/*
 * Supplies app details from the app manager's data. Region, environment, client id and RN version
 * are read on every call. The ApplicationInfo2 snapshot is built once and then reused.
 */
package com.dalnezo.spp.module

import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.pageinfo.PageCodeProvider
import com.ixbevo.basesdk.model.ApplicationInfo2
import com.ixbevo.basesdk.model.EnvironmentType
import com.ixbevo.basesdk.model.Region2
import com.ixbevo.basesdk.module.AppInfoProvider2

object AppInfoModule : AppInfoProvider2 {

    /**
     * Built only on first access, so any later change to the device ids or page code is not
     * reflected in the snapshot. The page code is null when no PageCodeProvider service is
     * registered.
     */
    private val applicationInfoLazy = lazy {
        val appInfo = AppManagerHelper.getAppData()
        ApplicationInfo2(
            appInfo.appVersion,
            appInfo.appDeviceId,
            appInfo.appDeviceFingerprint,
            appInfo.isInternalBuild,
            appInfo.appsFlyerDeviceId,
            ServiceRouter.instance.getService(PageCodeProvider::class.java)?.getPageCode(),
        )
    }

    /**
     * The match is an exact, case-sensitive comparison. For example, "US" or "br" yields UNKNOWN.
     */
    override fun getRegion(): Region2 {
        return when (AppManagerHelper.getAppData().appCountry) {
            "BR" -> Region2.BR
            "ID" -> Region2.ID
            "MY" -> Region2.MY
            "PH" -> Region2.PH
            "SG" -> Region2.SG
            "TH" -> Region2.TH
            "VN" -> Region2.VN
            else -> Region2.UNKNOWN
        }
    }

    /**
     * Any value that is not listed falls back to LIVE. For example, "dev" yields LIVE, which is
     * the same result as "live".
     */
    override fun getEnvironment(): EnvironmentType {
        return when (AppManagerHelper.getAppData().appEnvironment) {
            "staging" -> EnvironmentType.STAGING
            "uat" -> EnvironmentType.UAT
            "live" -> EnvironmentType.LIVE
            "test" -> EnvironmentType.TEST
            else -> EnvironmentType.LIVE
        }
    }

    /**
     * The client id is the app's language value.
     */
    override fun getClientId(): String {
        return AppManagerHelper.getAppData().appLanguage
    }

    override fun getRnVersion(): String {
        return ReactManager.getRnVersion()
    }

    override fun getApplicationInfo(): ApplicationInfo2 {
        return applicationInfoLazy.value
    }

}
