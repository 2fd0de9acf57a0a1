/*
 * Sets up a risk-token SDK once, gated by remote config flags, and exposes a device fingerprint
 * taken from that SDK. initSDK checks the main toggle and a configured host, builds the SDK the
 * first time, and then starts a periodic check when the installed-app consent allows it.
 * RiskTokenCallback receives the SDK's results; on success it triggers an async client-stats
 * upload and reports the fingerprint as a tracking event.
 */
package com.dalveren.app.util.tongdun

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.ClientStatsSyncManager
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.shpssdk.SPSCallback
import com.dalveren.shpssdk.SPSType
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.device.installedappinfo.GetInstalledAppConsent
import com.ixtefen.android.appkit.logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The initialisers below dereference userComponent with !!, so the first access to this object
 * throws if the user component is not yet available.
 */
object SPSSDKDelegate {
    private var deviceFingerPrintImpl: DeviceFingerprintProvider
    private const val DIGITAL_SIGNATURE_ENABLED = "digital_signature_enabled"
    private const val DIGITAL_SIGNATURE_SDK_SENSOR_ENABLED = "digital_signature_sdk_sensor_enabled"

    /**
     * Passed as the app id when the SDK is built.
     */
    private const val SHOPEEPAY_SECURITY_SDK_APP_ID = 5005

    private var inited = false
    private val settingConfigStore: SettingConfigStore =
        ShopeeApplication.getInstance().userComponent!!.settingConfigStore()
    private val configManager: CcmsConfigManager =
        ShopeeApplication.getInstance().userComponent!!.ccmsConfigManager()

    private const val TAG = "SPSSDKDelegate"
    private const val CCMS_KEY_ANTI_SCAM_IF_COLLECT_WHEN_NO_PERMISSION = "key_anti_scam_if_collect_when_no_permission"

    class RiskTokenCallback: SPSCallback {
        override fun onGetRiskTokenSuccess(token: String) {
            // The stats upload runs on the IO dispatcher so the callback returns without waiting
            // for it.
            GlobalScope.launch(Dispatchers.IO) {
                reqClientStat(token)
            }

            // getDeviceFingerPrint asks the SDK for the risk token again rather than reusing the
            // token passed to this callback.
            TrackingHelper.logTrackingEvent(
                Info.InfoBuilder.builder().withData(JsonObject().apply { addProperty("dfp", getDeviceFingerPrint(ShopeeApplication.appContext)) }),
                "action_dfp_report"
            )
        }

        override fun onGetRiskTokenFail(errorCode: Int, message: String) {
            AppLogger.log("CMD_CLIENT_STATS : init Fail %s", message)
        }

        override fun pollResult(type: SPSType) {

        }

        override fun onVerifyCertificationFail(s: String) {
            AppLogger.log("CMD_CLIENT_STATS : onVerifyCertificationFail Fail %s", s)
        }

        override fun spsLog(level: Int, msg: String) {
            AppLogger.log("CMD_CLIENT_STATS : spsLog %s", msg)
        }

        override fun isReady(isReady: Boolean) {

        }
    }

    init {
        deviceFingerPrintImpl = object : DeviceFingerprintProvider {
            // The fingerprint is the SDK's current risk token for the given context.
            override fun fingerprint(context: Context): String = SHPSSDK.getInstance().getRiskToken(context)
        }
    }

    @JvmStatic
    fun getDeviceFingerPrint(context: Context): String {
        try {
            // With the toggle off, callers receive the literal "Toggle OFF" rather than an empty
            // string.
            if (!isFeatureToggleON()) {
                return "Toggle OFF"
            }
            return deviceFingerPrintImpl.fingerprint(context)

        } catch (e: java.lang.Exception) {
            // Any exception, including one from the config lookup, is reported as non-fatal, and
            // the method then returns "".
            LuBanMgr.getNonFatalTracker().report(e)
        }
        return ""
    }

    /**
     * clientId is used only in the log line; the stats request itself carries a fixed message.
     */
    private suspend fun reqClientStat(clientId: String) {
        val clientStatsSyncManager: ClientStatsSyncManager =
            ShopeeApplication.getInstance().userComponent!!.clientStatsSyncManager()

        clientStatsSyncManager.sendDeviceInfoAsync("SPS SDK init Success")
        AppLogger.log("CMD_CLIENT_STATS : init Success %s", clientId)
    }

    @Synchronized
    fun initSDK() {
        Logger2.log(TAG, "initSDK start")
        // The toggle defaults to true, so the SDK is initialised unless config turns it off.
        if(!isFeatureToggleON()) return

        Logger2.log(TAG, "initSDK sdk feature toggle on")
        val host: String = settingConfigStore.getDigitalSignatureSdkFingerprintHost()
        // Returning before the build leaves inited false, so a later call retries once a host is
        // configured.
        if (TextUtils.isEmpty(host)) return
        // Later calls skip the build but still re-evaluate consent, so the periodic check may be
        // started again on each call.
        if (!inited) {
            SHPSSDK.Builder(ShopeeApplication.appContext)
                .api("https://$host")
                .appId(SHOPEEPAY_SECURITY_SDK_APP_ID)
                .toggle(isSensorFeatureToggleON())
                .appendingData(AppManagerHelper.getSessionToken())
                .callback(RiskTokenCallback())
                .build()
            inited = true
        }

        // Check when the user agreed, or denied but collection is still enabled
        if (GetInstalledAppConsent.getSelection() == GetInstalledAppConsent.ConsentSelection.AGREE.value
            || (GetInstalledAppConsent.getSelection()
                    == GetInstalledAppConsent.ConsentSelection.DENY.value && ifCollectAppInstallAfterUserDisagree())
        ) {
            Logger2.log(TAG, "user agree or toggle on, start check")
            SHPSUtil.startPeriodCheck()
        } else {
            Logger2.log(TAG, "user not agree, do not check")
        }
    }

    /**
     * Defaults to false, so collection after a denial happens only when config enables it.
     */
    private fun ifCollectAppInstallAfterUserDisagree() = configManager.getBooleanConfig(
        "spp_platform-android",
        CCMS_KEY_ANTI_SCAM_IF_COLLECT_WHEN_NO_PERMISSION,
        false
    )

    private fun isFeatureToggleON() = configManager.getBooleanConfig(
        "spp_platform-android",
        DIGITAL_SIGNATURE_ENABLED,
        true
    )

    /**
     * Defaults to false; the value is fixed when the SDK is built and is not re-read on later
     * initSDK calls.
     */
    private fun isSensorFeatureToggleON() = configManager.getBooleanConfig(
        "spp_platform-android",
        DIGITAL_SIGNATURE_SDK_SENSOR_ENABLED,
        false
    )
}
