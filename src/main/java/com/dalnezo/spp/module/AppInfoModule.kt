package com.dalnezo.spp.module

import com.dalveren.app.sdk.modules.ApplicationModule
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sdk.SdkRegistry
import com.dalveren.dalnezo.auth.pageinfo.PageCodeProvider
import com.ixbevo.basesdk.model.ApplicationInfo2
import com.ixbevo.basesdk.model.EnvironmentType
import com.ixbevo.basesdk.model.Region2
import com.ixbevo.basesdk.module.AppInfoProvider2

object AppInfoModule : AppInfoProvider2 {

    /**
     * Built once on first access. Later changes to app info or the page code are not seen. The
     * page code is null when no PageCodeProvider is registered.
     */
    private val applicationInfoLazy = lazy {
        val appInfo = (SdkRegistry.registry.modules as ApplicationModule).createAppInfo()
        ApplicationInfo2(
            appInfo.appVersion,
            appInfo.appDeviceID,
            appInfo.appDeviceFingerprint,
            appInfo.internalBuild,
            appInfo.appsFlyerId,
            ServiceRouter.instance.getService(PageCodeProvider::class.java)?.getPageCode(),
        )
    }

    /**
     * The region is read fresh on each call. Matching is exact and case-sensitive, and any other
     * value becomes UNKNOWN.
     */
    override fun getRegion(): Region2 {
        return when ((SdkRegistry.registry.modules as ApplicationModule).createAppInfo().region) {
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
     * Unrecognised or empty environment values fall back to LIVE rather than failing.
     */
    override fun getEnvironment(): EnvironmentType {
        return when ((SdkRegistry.registry.modules as ApplicationModule).createAppInfo().environment) {
            "staging" -> EnvironmentType.STAGING
            "uat" -> EnvironmentType.UAT
            "live" -> EnvironmentType.LIVE
            "test" -> EnvironmentType.TEST
            else -> EnvironmentType.LIVE
        }
    }

    override fun getClientId(): String {
        return (SdkRegistry.registry.modules as ApplicationModule).createAppInfo().appLanguage
    }

    override fun getRnVersion(): String {
        return (SdkRegistry.registry.modules as ApplicationModule).createAppInfo().rnVersion
    }

    override fun getApplicationInfo(): ApplicationInfo2 {
        return applicationInfoLazy.value
    }

}
