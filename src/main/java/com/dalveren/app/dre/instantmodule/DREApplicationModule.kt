/*
 * Exposes app and device information, plus two provider-backed checks, to the dynamic rendering JS
 * runtime as the DREApplication instant module. getConstants builds a fresh map on each call from
 * the injected ApplicationInfoProvider, the data partition's size and the screen metrics converted
 * to dp. The other overrides pass work to the provider and settle the caller's promise through a
 * PromiseResolver. getAdvertisingId settles only when the provider's callback fires, while the two
 * check methods resolve before they return.
 */
package com.dalveren.app.dre.instantmodule

import android.os.Environment
import android.os.StatFs
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.addon.application.proto.AdvertisingIdResponse
import com.dalveren.addon.application.proto.DetectionResponse
import com.dalveren.addon.application.proto.ResponseCallback2
import com.dalveren.addon.application.proto.SimpleResponse2
import com.dalveren.addon.common.ApiResult
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.theme.ThemeUtils
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREApplicationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.utils.AppUtils
import com.dalveren.leego.utils.ScreenUtils

@InstantModuleComponent(DREApplicationModule.MODULE_NAME)
class DREApplicationModule(
    context: InstantModuleContext,
    private val provider: ApplicationInfoProvider,
) : DREApplicationSpec(context) {
    companion object {
        const val MODULE_NAME = "DREApplication"
    }

    override fun getConstants(): DREMap {
        val constants = DREMap()
        val appInfo = provider.appInfo
        constants.putString("appVersion", appInfo.appVersion)
        constants.putString("appDeviceID", appInfo.appDeviceId)
        constants.putString("appDeviceFingerprint", appInfo.appDeviceFingerprint)
        constants.putString("appEnvironment", appInfo.appEnvironment)
        constants.putString("appCountry", appInfo.appCountry)
        constants.putString("appLanguage", appInfo.appLanguage)
        constants.putString("appOSVersion", appInfo.appOSVersion)
        constants.putString("appDeviceName", appInfo.appDeviceName)
        constants.putString("customWebServer", appInfo.customWebServer)
        constants.putString("brand", appInfo.brand)
        constants.putString("model", appInfo.model)
        constants.putBoolean("isInternalBuild", appInfo.isInternalBuild)
        constants.putString("appsFlyerDeviceID", appInfo.appsFlyerDeviceId)
        // toLong is applied before the multiply so the result cannot overflow Int; for example
        // 4,000,000 * 1024 = 4,096,000,000, which is above Int's maximum of 2,147,483,647.
        constants.putLong("deviceRamSize", appInfo.deviceRamSize.toLong() * 1024)
        val diskStat = StatFs(Environment.getDataDirectory().path)
        // This is the total capacity of the data partition, not its free space; both factors are
        // Long, so for example 4096 * 30,000,000 = 122,880,000,000 does not overflow.
        val diskSize = diskStat.blockSizeLong * diskStat.blockCountLong
        constants.putLong("deviceDiskSize", diskSize)
        constants.putInt("sdkVersion", appInfo.sdkVersion)
        constants.putString("clientName", appInfo.clientName)
        constants.putInt("appType", appInfo.appType)
        constants.putBoolean("isFirstLaunch", appInfo.isFirstLaunch)
        constants.putString("platform", "Android")
        var deviceWidth =
            ScreenUtils.getAppScreenWidth(ShopeeApplication.getInstance().applicationContext)
        var deviceHeight =
            ScreenUtils.getAppScreenHeight(ShopeeApplication.getInstance().applicationContext)
        // always report the dimensions as in portrait orientation
        if (deviceWidth > deviceHeight) {
            // Example: a landscape reading of 2400 by 1080 leaves width 1080 and height 2400, so
            // every dp value derived below does not depend on rotation.
            val temp = deviceWidth
            deviceWidth = deviceHeight
            deviceHeight = temp
        }
        // The status bar height is read in pixels once and reused twice: converted on its own, and
        // subtracted from the height before conversion.
        val statusBarHeightInPixel = ThemeUtils.getStatusBarHeight(DynamicRenderingEngineSDK.appContext)
        // Despite its name, deviceDensity holds the status bar height in dp, and it is what gets
        // reported as statusBarHeight.
        val deviceDensity = DPUtil.px2dp(
            DynamicRenderingEngineSDK.appContext,
            statusBarHeightInPixel.toFloat(),
        )
        val availableWidth = DPUtil.px2dp(
            DynamicRenderingEngineSDK.appContext,
            deviceWidth.toFloat(),
        )
        // The pixel subtraction happens before conversion, so for example a 2400 px height with a
        // 96 px status bar converts 2304 px.
        val availableHeight = DPUtil.px2dp(
            DynamicRenderingEngineSDK.appContext,
            (deviceHeight - statusBarHeightInPixel).toFloat(),
        )
        // These use the swapped portrait pixel values, so deviceWidth is never larger than
        // deviceHeight in the map.
        val deviceWidth2 = DPUtil.px2dp(
            ShopeeApplication.getInstance().applicationContext,
            deviceWidth.toFloat(),
        )
        val deviceHeight2 = DPUtil.px2dp(
            ShopeeApplication.getInstance().applicationContext,
            deviceHeight.toFloat(),
        )
        // toInt truncates the fractional dp value rather than rounding it, so 411.9 becomes 411.
        constants.putInt("deviceHeight", deviceHeight2.toInt())
        constants.putInt("deviceWidth", deviceWidth2.toInt())
        constants.put(
            "scale",
            ScreenUtils.getScreenDensity(ShopeeApplication.getInstance().applicationContext),
        )
        constants.putString("appName", AppUtils.getAppName(DynamicRenderingEngineSDK.appContext))
        constants.putInt("statusBarHeight", deviceDensity.toInt())
        // The bottom safe area is reported as a fixed 0 and is not measured.
        constants.putInt("safeAreaBottom", 0)
        constants.putInt("availableWidth", availableWidth.toInt())
        constants.putInt("availableHeight", availableHeight.toInt())
        // Both the identity check and the safe calls route to an empty string, so rnVersion is ""
        // whenever the session holder, its device store or the uuid is null.
        val rnVersion = if (ShopeeApplication.getInstance().sessionHolder === null) {
            ""
        } else {
            ShopeeApplication.getInstance().sessionHolder?.deviceStore?.uuid
                ?: ""
        }
        constants.putString("rnVersion", rnVersion)
        return constants
    }

    /**
     * The only action here is provider.init.
     */
    override fun restartApp() {
        provider.init()
    }

    /**
     * params is not read; the promise stays pending until the provider invokes the callback, and
     * it resolves with whatever ApiResult the provider passes, success or failure.
     */
    override fun getAdvertisingId(
        params: String?,
        promise: DREPromise?,
    ) {
        val promiseResolver = PromiseResolver<ApiResult<AdvertisingIdResponse>>(promise)
        provider.configure(
            ShopeeApplication.getInstance().applicationContext,
            object : ResponseCallback2 {
                override fun onResponse(response: ApiResult<AdvertisingIdResponse>) {
                    promiseResolver.resolve(response)
                }
            },
        )
    }

    /**
     * Resolves immediately with a success result wrapping provider.isForeground for the
     * application context.
     */
    override fun is3mu1at0r(promise: DREPromise?) {
        val promiseResolver = PromiseResolver<ApiResult<DetectionResponse>>(promise)
        val detectionResponse = ApiResult.successWithData(
            DetectionResponse(
                provider.isForeground(ShopeeApplication.getInstance().applicationContext),
            ),
        )
        promiseResolver.resolve(detectionResponse)
    }

    /**
     * Resolves immediately with a SimpleResponse2 carrying 1 when provider.isInstalled returns
     * true and 0 otherwise.
     */
    override fun getJai1br3akOrR00ted(promise: DREPromise?) {
        val promiseResolver =
            PromiseResolver<SimpleResponse2>(promise)
        promiseResolver.resolve(
            SimpleResponse2(
                if (provider.isInstalled(ShopeeApplication.getInstance().applicationContext)) {
                    1
                } else {
                    0
                },
            ),
        )
    }
}
