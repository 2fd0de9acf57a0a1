/*
 * Decides, at most once per launch, whether to send the user to a page chosen by the server.
 * checkSmartLink checks for deep-link entry, an earlier redirect and authentication state, then
 * asks SmartRedirectionRemote with a SmartLinkCheckCallback. handleSmartLink checks authentication
 * again. It then either records a blocked redirect, waits for a running auth flow through an
 * AuthFlowController callback, or navigates at once. doNavigateAndReport navigates on the main
 * thread, sets the shared hasRedirected flag, reports to the server when the SmartInfo asks for
 * it, and tracks each attempt with result code 0, -1 or -2.
 */
package com.dalveren.app.smartlink

import android.app.Activity
import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.app.dynamic.wrapper.DynamicNavigator
import com.dalveren.app.smartlink.data.ReportSmartRedirectionResponse
import com.dalveren.app.smartlink.data.SmartInfo
import com.dalveren.app.smartlink.remote.SmartRedirectionRemote
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.MainThreadUtils.runOnMainThread
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.network.gateway.api.GatewayCallback

object SmartRedirectionManager {
    private const val TAG = "SmartRedirectionManager"

    /**
     * Set in doNavigateAndReport before navigation is tried, so after any attempt, even a failed
     * one, checkSmartLink sends no more requests in this process.
     */
    @Volatile
    var hasRedirected = false
    @Volatile
    var isRedirecting = false
    /**
     * When true, checkSmartLink returns before making any request.
     */
    @JvmField
    var isDeepLink = false

    /**
     * Read once, when the object is first initialized, with true passed as the default, so later
     * config changes are not seen.
     */
    val smartRedirectionEnabled: Boolean = ShopeeApplication.getInstance().userComponent.configManager().getBoolean("spp_app_config", "smart_redirection_enable", true)

    val remoteApi = SmartRedirectionRemote()

    fun checkSmartLink(activity: Activity) {
        Logger2.p(TAG, "checkSmartLink isDeepLink: $isDeepLink during this launch period")
        if (isDeepLink) return // if entered app via deep link, no automatic redirection anymore
        Logger2.p(TAG, "checkSmartLink hasRedirected: $hasRedirected during this launch period")
        if (hasRedirected) return
        // The request is skipped entirely while authentication is blocking or SPP authentication
        // is not complete, and nothing is reported or tracked.
        val shouldBlockGetOrRedirect = AuthenticationManager.isBlocking() || !SppAuthManager2.instance.isSppAuthenticated
        Logger2.p(TAG, "checkSmartLink shouldBlockGetOrRedirect: $shouldBlockGetOrRedirect currently")
        if (shouldBlockGetOrRedirect) return
        remoteApi.getSmartRedirection(SmartLinkCheckCallback(activity))
    }

    @JvmStatic
    fun handleSmartLink(context: Context, smartInfo: SmartInfo) {
        val shouldBlockGetOrRedirect = AuthenticationManager.isBlocking() || !SppAuthManager2.instance.isSppAuthenticated
        // The same check is repeated here because auth state can change between the request and
        // its answer. A blocked case sends a FAIL report if needReport is set and is tracked as
        // "error" with code -2.
        if (shouldBlockGetOrRedirect) {
            if (smartInfo.needReport == true) {
                reportSmartRedirection(smartInfo, false)
            }
            trackRedirection(smartInfo, "error", -2)
        } else {
            if (AuthenticationManager.isAuthenticating()) {
                // Navigation waits until the auth flow ends, through SmartLinkShowCallback. The !!
                // throws if no AuthFlowController service is registered.
                ServiceRouter.instance.getService(AuthFlowController::class.java)!!.addCallback(SmartLinkShowCallback(context, smartInfo))
            } else {
                doNavigateAndReport(context, smartInfo)
            }
        }
    }

    @JvmStatic
    fun doNavigateAndReport(context: Context, smartInfo: SmartInfo) {
        Logger2.p(TAG, "doNavigateAndReport smartInfo: $smartInfo")
        // If either field is null, nothing happens at all: no navigation, no report and no
        // tracking.
        if (smartInfo.redirectType != null && smartInfo.redirectUrl != null) {
            runOnMainThread {
                // Set before navigate, so a navigation that throws still counts as the one
                // redirect for this launch.
                hasRedirected = true
                try {
                    DynamicNavigator.navigate(context, smartInfo.redirectType, smartInfo.redirectUrl, "{}")
                    // A SUCCESS report is sent only when navigate returns normally. The catch
                    // branch sends no FAIL report and only tracks "fail" with code -1.
                    if (smartInfo.needReport == true) {
                        reportSmartRedirection(smartInfo,true)
                    }
                    trackRedirection(smartInfo, "success", 0)
                } catch (exception: Exception) {
                    trackRedirection(smartInfo, "fail", -1)
                }
            }
        }
    }

    fun reportSmartRedirection(smartInfo: SmartInfo, success: Boolean) {
        val status = if (success) "SUCCESS" else "FAIL"
        // uuid and caseId identify the case on the server, and the result is only logged on either
        // path.
        remoteApi.reportSmartRedirection(smartInfo.uuid, smartInfo.caseId, status, object : GatewayCallback<Any?> {
            override fun onSuccess(entity: Any?) {
                val response = entity as ReportSmartRedirectionResponse?
                Logger2.e(TAG, "reportSmartRedirection success")
            }

            override fun onError(code: Int, message: String, data: String) {
                Logger2.e(TAG, "reportSmartRedirection error code: $code, message: $message, data: $data")
            }
        })
    }

    /**
     * smartInfo may be null, and each missing field is sent as an empty string. For example, a
     * blocked redirect with a null redirectUrl sends redirection_url "", status "error" and code
     * -2.
     */
    @JvmStatic
    fun trackRedirection(smartInfo: SmartInfo?, status: String, resultCode: Int) {
        val info: Info = Info.InfoBuilder
                .builder()
                .withPageType("shopee_pay_virtual_page")
                .withOperation("action_redirect")
                .withPageSection("app_redirection_module")
                .withTargetType("business_redirection")
                .withData(JsonObject().apply {
                    addProperty("business_line", smartInfo?.businessLine ?: "")
                    addProperty("business_scenario", smartInfo?.bizType ?: "")
                    addProperty("redirection_url", smartInfo?.redirectUrl ?: "")
                    addProperty("redirection_status", status)
                    addProperty("redirection_result_code", resultCode)
                })
                .build()
        val trackingEvent = TrackingEvent(info)
        UserActionV3.create(trackingEvent).log()
    }
}
