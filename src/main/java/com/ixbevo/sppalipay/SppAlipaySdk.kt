/*
 * Process-wide holder for the host's logger, config, application and network client, the app ID
 * and product code tables, and the bound MPM service, plus wrappers around AlipayPlusClient
 * queries. Tables are looked up by environment and then by region: appIdsByEnv["uat"]?.get("SG")
 * gives "UAT_APP_ID_SG", and an unknown key gives null. application must be assigned before the
 * client queries do anything; until then they log a warning and return null or false.
 * bindMpmService must run before getSppMpmService returns a service.
 */
package com.ixbevo.sppalipay

import android.app.Application
import android.content.Context
import com.iap.android.mppclient.basic.AlipayPlusClient
import com.iap.android.mppclient.mpm.AlipayPlusClientMPM
import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.sdk.SdkRegistry
import com.ixbevo.sppalipay.api.ccms.CcmsConfig
import com.ixbevo.sppalipay.api.log.Logger2
import com.ixbevo.sppalipay.api.network.ApiClient
import com.ixbevo.sppalipay.proto.AlipayCallback
import com.ixbevo.sppalipay.proto.MPPAcceptanceMarkLogoData
import com.ixbevo.sppalipay.service.SppMPMService
import com.ixbevo.sppalipay.util.PublicModeSelector

object SppAlipaySdk {
    /**
     * Exposed to Java as a static field rather than through accessors. Every log call here uses
     * ?., so a null logger only turns logging off.
     */
    @JvmField
    var logger: Logger2? = null//日志输出
    var ccmsApi: CcmsConfig? = null//ccms配置
    /**
     * Reading this before assignment throws, which is why getApplication and invokeIfInitialized
     * check isInitialized first.
     */
    lateinit var application: Application

    var networkService: ApiClient? = null

    private val testAppIds: Map<String, String> =
        mapOf(
            "PH" to "TEST_APP_ID_PH",
            "SG" to "TEST_APP_ID_SG",
            "MY" to "TEST_APP_ID_MY",
            "TH" to "TEST_APP_ID_TH",
            "VN" to "TEST_APP_ID_VN"
        )

    private val uatAppIds: Map<String, String> =
        mapOf(
            "PH" to "UAT_APP_ID_PH",
            "SG" to "UAT_APP_ID_SG",
            "MY" to "UAT_APP_ID_MY",
            "TH" to "UAT_APP_ID_TH",
            "VN" to "UAT_APP_ID_VN"
        )

    private val stagingAppIds: Map<String, String> =
        mapOf(
            "PH" to "STAGING_APP_ID_PH",
            "SG" to "STAGING_APP_ID_SG",
            "MY" to "STAGING_APP_ID_MY",
            "TH" to "STAGING_APP_ID_TH",
            "VN" to "STAGING_APP_ID_VN"
        )

    //live
    private val liveAppIds: Map<String, String> =
        mapOf(
            "PH" to "LIVE_APP_ID_PH",
            "SG" to "LIVE_APP_ID_SG",
            "MY" to "LIVE_APP_ID_MY",
            "TH" to "LIVE_APP_ID_TH",
            "VN" to "LIVE_APP_ID_VN"
        )

    //Alipay plus的productCodes
    private val testProductCodes =
        mapOf(
            "PH" to "SHOPEEPAY_PH",
            "SG" to "SHOPEEPAY_SG",
            "MY" to "SHOPEEPAY_MY",
            "TH" to "SHOPEEPAY_TH",
            "VN" to "SHOPEEPAY_VN"
        )
    private val uatProductCodes: Map<String, String> =
        mapOf(
            "PH" to "SHOPEEPAY_PH_UAT",
            "SG" to "SHOPEEPAY_SG_UAT",
            "MY" to "SHOPEEPAY_MY_UAT",
            "TH" to "SHOPEEPAY_TH_UAT",
            "VN" to "SHOPEEPAY_VN_UAT"
        )
    private val stagingProductCodes: Map<String, String> =
        mapOf(
            "PH" to "SHOPEEPAY_PH_STAGING",
            "SG" to "SHOPEEPAY_SG_STAGING",
            "MY" to "SHOPEEPAY_MY_STAGING",
            "TH" to "SHOPEEPAY_TH_STAGING",
            "VN" to "SHOPEEPAY_VN_STAGING"
        )
    private val liveProductCodes: Map<String, String> =
        mapOf(
            "PH" to "SHOPEEPAY_PH",
            "SG" to "SHOPEEPAY_SG",
            "MY" to "SHOPEEPAY_MY",
            "TH" to "SHOPEEPAY_TH",
            "VN" to "SHOPEEPAY_VN"
        )
    /**
     * Taken from the live table only, whatever environment is in use.
     */
    val supportedRegions: Set<String> =
        liveAppIds.keys // [PH, SG, MY, TH, VN]
    /**
     * Environment keys are matched exactly, so "UAT" or "Live" finds nothing.
     */
    val appIdsByEnv: Map<String, Map<String, String>> =
        mapOf(
            "test" to testAppIds,
            "uat" to uatAppIds,
            "staging" to stagingAppIds,
            "live" to liveAppIds
        )
    val productCodesByEnv: Map<String, Map<String, String>> =
        mapOf(
            "test" to testProductCodes,
            "uat" to uatProductCodes,
            "staging" to stagingProductCodes,
            "live" to liveProductCodes
        )

    /**
     * Null until bindMpmService runs; each later bind replaces it.
     */
    private var sppMpmService: SppMPMService? = null
    fun getSppMpmService(): SppMPMService? {
        logger?.info("SppAlipaySDK", "get sppMpmService, value:${sppMpmService}")
        return sppMpmService
    }

    fun bindMpmService(
        service: AlipayPlusClientMPM, sdkCallback: AlipayCallback?
    ) {
        // The service is fully wired here before it is stored and handed to the client, so
        // getSppMpmService returns it with its callbacks already set. A null sdkCallback passes
        // null as the flow callback and leaves emitter null.
        val sppService = SppMPMService().apply {
            setMPMFlowCallback(sdkCallback)
            val emitCallback = sdkCallback?.getMessageListener()
            logger?.info("SppMPMService", "set emitCallback, value:${emitCallback}")
            emitter = emitCallback
        }
        logger?.info("SppAlipaySDK", "set sppMpmService, value:${sppService}")
        sppMpmService = sppService
        // The same instance is installed on the client, so the client and getSppMpmService share
        // it.
        service.mpmService = sppService
    }


    /**
     * @return acceptance mark logos.
     */
    fun getAcceptanceMarkLogos(
        scenario: String?,
        region: String?
    ): List<MPPAcceptanceMarkLogoData>? {
        logger?.info(
            "SppAlipaySDK",
            "getAcceptanceMarkLogos, scenario:$scenario, region:$region"
        )
        // Returns null both when the SDK is uninitialized and when the client returns null.
        // Otherwise each logo keeps only its URL and name.
        return invokeIfInitialized {
            AlipayPlusClient.getInstance()
                .getAcceptanceMarkLogos(application, scenario, region)
                ?.map { MPPAcceptanceMarkLogoData(it.logoUrl, it.logoName) }.apply {
                    logger?.info(
                        "SppAlipaySDK",
                        "getAcceptanceMarkLogos, ret:$this"
                    )
                }
        }
    }


    /**
     * The lateinit property already gives Java a getApplication() getter with the same JVM
     * signature, so this function is renamed to avoid a clash.
     */
    @JvmName("getApplicationOrNull")
    fun getApplication(): Application? {
        val isInit = SppAlipaySdk::application.isInitialized
        if (!isInit) logger?.warn("SppAlipaySDK", "checkInitialized, ret is false", null)
        if (!isInit) {
            logger?.warn("SppAlipaySDK", "getApplication, return null", null)
            return null
        }
        return SppAlipaySdk.application
    }

    /**
     * A null result cannot tell an uninitialized SDK apart from a function that itself returned
     * null.
     */
    fun <T> invokeIfInitialized(function: () -> T): T? {
        val isInit = SppAlipaySdk::application.isInitialized
        if (!isInit) logger?.warn("SppAlipaySDK", "checkInitialized, ret is false", null)
        return if (isInit) function() else null
    }

    fun isSupportedRegion(region: String?): Boolean {
        logger?.info("SppAlipaySDK", "isSupportedRegion, region:$region")
        // Falls back to false when the SDK is not initialized.
        return invokeIfInitialized {
            val ret = AlipayPlusClient.getInstance().isAlipayPlusSupportedRegion(
                application,
                region
            )
            logger?.info("SppAlipaySDK", "isSupportedRegion, ret:$ret")
            ret
        } ?: false
    }

    /**
     * @return try get region from alipay sdk or local mock.
     */
    fun getCurrentRegion(): String? {
        logger?.info("SppAlipaySDK", "getCurrentRegion")
        // PublicModeSelector decides which lambda runs. The local lambda reads "region" from the
        // "sp_spp_alipay" preferences and yields null when the application is unset or no value is
        // stored.
        return PublicModeSelector.chooseRealOrMock({
            invokeIfInitialized {
                AlipayPlusClient.getInstance()
                    .getCurrentRegion(application)
            }
        }, {
            val sp = getApplication()?.getSharedPreferences(
                "sp_spp_alipay",
                Context.MODE_PRIVATE
            )
            val ret = sp?.getString("region", null)
            logger?.info("SppAlipayFZUtil", "getRegion, ret:$ret")
            ret
        }).apply {
            logger?.info("SppAlipaySDK", "getCurrentRegion, ret:$this")
        }
    }

    /**
     * The region comes from the host app info, not the Alipay+ client. The cast throws if
     * application module is not an AppInfoProvider2.
     */
    fun getShopeeRegion(): String {
        // Unlike getCurrentRegion, this does not depend on application being set.
        return (SdkRegistry.modules.application as AppInfoProvider2).createAppInfo().region
    }


}
