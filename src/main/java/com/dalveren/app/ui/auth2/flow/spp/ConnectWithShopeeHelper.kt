/*
 * Connects to the Shopee app to sign in with ShopeePay, and handles the deep link the app sends
 * back. connectWithShopee checks that the app is installed and opens its authorization page with a
 * redirect URI built from this app's deep-link scheme and the host "shopee-login-callback".
 * handleConnectWithShopeeResult accepts only that same scheme and host, saves the returned code
 * and starts the login activity with it. If the app is missing or cannot be opened,
 * showDownloadShopeeDialog offers either a store download or a fallback login, and reports the
 * choice through the prompt callback. trackAppLeave records a tracking token and fills the shared
 * exit fields when the user leaves for the Shopee app from the "login/signup" scene.
 */
package com.dalveren.app.ui.auth2.flow.spp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.AppConfig
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.SecurityPromptManager
import com.ixbevo.merge_common.utils.EnvUtils
import java.util.UUID

/**
 * Helper class for Shopee Pay login flow.
 * Handles the deep link communication after Shopee Login Callback.
 */
object ConnectWithShopeeHelper {

    /**
     * Set to true once a callback URI is accepted and the user is either already authenticated or
     * has a non-empty code; nothing in this object resets it to false.
     */
    @JvmField
    var loginHandled = false

    /**
     * Written only by trackAppLeave, and then it always holds "login/signup".
     */
    @JvmField
    var exitScene: String? = null
    /**
     * Written together with exitScene; it holds the BaseActivity2 page name, or the activity's
     * class simple name as a fallback.
     */
    @JvmField
    var exitPageName: String? = null

    /**
     * Opens the Shopee app to authorize the ShopeePay login; falls back to the download dialog
     * or the callback when the Shopee app is not available.
     */
    @JvmStatic
    fun connectWithShopee(
        activity: Activity,
        from: String?,
        addEnd: Boolean,
        redID: Int,
        resID: Int,
        addToBgRes: Int,
        bgErrorRes: Int,
        callback: SecurityPromptManager.PromptCallback,
        tag: String?
    ) {
        val application = ShopeeApplication.getInstance().applicationContext
        val appDomain = AppConfig.shopeePackageName
        var hasPackage = false
        // getPackageInfo throws if the package is not installed; any Throwable here is treated as
        // not installed.
        try {
            application.packageManager.getPackageInfo(appDomain, 0)
            hasPackage = true
        } catch (th: Throwable) {
        }

        if (!hasPackage) {
            SpLoggerHelper.log("SppAuth-connectWithShopee Shopee APP Not Installed.")
            // When addEnd is false, a missing app just cancels through the callback and no dialog
            // is shown.
            if (addEnd) {
                showDownloadShopeeDialog(activity, redID, resID, addToBgRes, bgErrorRes, callback, tag)
                return
            }
            callback.onCancel()
            return
        }

        // The scheme and host here must match the check in handleConnectWithShopeeResult, or the
        // returned deep link would be rejected.
        val redirecturi = Uri.Builder()
            .scheme(activity.resources.getString(R.string.deep_link_schema))
            .authority("shopee-login-callback")
            .build().toString()


        // Scopes are sent as the JSON array of the profile keys; the redirect URI is encoded once
        // here to sit inside this query.
        val authUrl = "/rn/AUTH_AUTHORIZATION?app_id=shopeepay&display_name=ShopeePay&" +
                "redirect_url=${Uri.encode(redirecturi)}&" +
                "scopes=${GsonHolder.gson.toJson(AppConfig.UserProfileKeys.keys)}"
        // The whole path is encoded again so that it travels as the single apprl value; for
        // example, "/" becomes "%2F" and the already-encoded "%3A" inside the redirect becomes
        // "%253A".
        val real = Uri.encode(authUrl)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val url = "shopeevn://home?apprl=$real"
            intent.data = Uri.parse(url)
            // If no app handles the link, this throws ActivityNotFoundException, and the catch
            // below then shows the download dialog whatever addEnd is.
            activity.startActivity(intent)
            // The login event and the app-leave tracking happen only after the Shopee app was
            // actually opened.
            FlowReporter.reportFlowEvent("login", "shopee_login", null)
            // Track app leave for tracking flow
            trackAppLeave(activity, from)
        } catch (ex: Exception) {
            SpLoggerHelper.log("SppAuth-connectWithShopee startActivity failed.")
            showDownloadShopeeDialog(activity, redID, resID, addToBgRes, bgErrorRes, callback, tag)
        }
    }

    /**
     * Handle the connect with shopee result after auth redirect.
     * @return Boolean - true if handled properly.
     */
    @JvmStatic
    fun handleConnectWithShopeeResult(context: Context, data: Uri): Boolean {
        val deepLinkSchema = context.getString(R.string.deep_link_schema)
        // Returning false tells the caller that this URI is not a Shopee login callback, and
        // nothing else is changed.
        if (data.scheme == null || data.scheme != deepLinkSchema || data.host == null || data.host != "shopee-login-callback") {
            SpLoggerHelper.log("SppAuth-connectWithShopee handleResult: false. Not a correct URI=$data")
            return false
        }

        // The query is removed before logging, so the auth code never reaches the log.
        AppLogger.debug("SppAuth-handleConnectWithShopeeResult : true. Correct URI=${data.buildUpon().clearQuery().build()}")

        try {
            // The code is stored before the authentication check, so it is saved even when the
            // login is skipped below; a missing code stores null.
            RegionDiffApiHolder.api.shopeePaySystemService().oCPCGroupUserKey = data.getQueryParameter("code")
        } catch (e: Exception) {
            RegionDiffApiHolder.api.shopeePaySystemService().oCPCGroupUserKey = null
        }

        // An already-authenticated user only marks the login as handled and does not start a
        // second login.
        if (SppAuthManager2.instanceLazy.value.isSppAuthenticated) {
            SpLoggerHelper.log("SppAuth-connectWithShopee handleResult: already login, ignore.")
            loginHandled = true
            return true
        }

        try {
            val authCode = data.getQueryParameter("code")
            // Example: "…?code=abc" starts the login activity with authCode "abc", while "…?code="
            // or no code at all reports result 80001 and still returns true, since the URI was
            // consumed.
            if (authCode != null && !authCode.isEmpty()) {
                loginHandled = true
                SpLoggerHelper.log(
                    "SppAuth-connectWithShopee handleResult Done. Start ShopeePayAuthLoginRequest."
                )
                val cls = RegionDiffApiHolder.api.getLoginApi().getLoginActivityClass()
                val intent = Intent(context, cls)
                intent.putExtra("authCode", authCode)
                intent.putExtra("authClientId", "shopeepay")
                context.startActivity(intent)
                return true
            }
            SpLoggerHelper.log("SppAuth-connectWithShopee handleResult error. authCode is null or empty!")
            FlowReporter.reportFlowResult(80001, "login", null)
            return true
        } catch (e2: UnsupportedOperationException) {
            val str = e2.toString()
            ToastManager.showToast(R.string.login_flow_error_toast_login_sp_failed)
            AppLogger.error(str)
            return true
        }
    }

    /**
     * Show dialog to guide user to download Shopee App.
     */
    @JvmStatic
    fun showDownloadShopeeDialog(
        activity: Activity,
        redID: Int,
        resID: Int,
        addToBgRes: Int,
        bgErrorRes: Int,
        callback: SecurityPromptManager.PromptCallback,
        tag: String?
    ) {
        // This may be null. In phone or CPF login regions, events go to a new "shopee_pay_login"
        // tracker only when there is no context. In other regions they go to the context only when
        // it exists.
        val trackContext = TrackingHelper.getActivityTrackContext(activity)
        FlowReporter.reportFlowEvent("login", "guide_install_shopee", null)

        // The negative button means "download Shopee" and ends with onConfirm. The positive button
        // means "continue with phone/CPF" and ends with onCancel.
        DialogHelper.showCustomDialog(activity, 0, redID, resID, bgErrorRes, addToBgRes, true, object : DialogHelper.DialogCallback {
            override fun onNegative() {
                if (EnvUtils.isPhoneLoginRegion() || EnvUtils.isCpfLoginRegion()) {
                    if (trackContext == null) {
                        PageTracker("shopee_pay_login").trackClick("download_shopee_app", "download_shopee_app_popup")
                    }
                } else {
                    trackContext?.trackClick("download_shopee_app", "download_shopee_app_popup")
                }

                FlowReporter.reportFlowEvent("login", "click_dowload_shopee", null)

                // Open the Shopee app page in the store, falling back to the web store page
                val packageName = AppConfig.shopeePackageName
                var opened = false
                // The store app link is tried first, then the web store page; the toast appears
                // only if neither opens or the package name is empty.
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        opened = true
                    } catch (e: ActivityNotFoundException) {
                        try {
                            activity.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                            )
                            opened = true
                        } catch (e2: ActivityNotFoundException) {
                            AppLogger.warn("gotoPlayStore failed! no activity to open the play store url.")
                        }
                    }
                } else {
                    AppLogger.warn("gotoPlayStore failed! activity==null or appPackageName is empty.")
                }
                if (!opened) {
                    ToastManager.show(R.string.sp_error_message_no_app_store)
                }
                // This is called whether or not a store page was opened.
                callback.onConfirm()
            }

            override fun onPositive() {
                // The click label differs by region: phone regions log "login_with_mobile_number",
                // and CPF regions log "continue_with_cpf_number".
                if (EnvUtils.isPhoneLoginRegion()) {
                    if (trackContext == null) {
                        PageTracker("shopee_pay_login").trackClick("login_with_mobile_number", "download_shopee_app_popup")
                    }
                } else if (EnvUtils.isCpfLoginRegion()) {
                    if (trackContext == null) {
                        PageTracker("shopee_pay_login").trackClick("continue_with_cpf_number", "download_shopee_app_popup")
                    }
                } else {
                    trackContext?.trackClick("login_with_mobile_number", "download_shopee_app_popup")
                }
                FlowReporter.reportFlowEvent("login", "sms_login", null)
                callback.onCancel()
            }
        }, tag)

        // The impression is recorded after the dialog is requested, using the same region rule as
        // the clicks.
        if (EnvUtils.isPhoneLoginRegion() || EnvUtils.isCpfLoginRegion()) {
            if (trackContext == null) {
                PageTracker("shopee_pay_login").trackImpression("download_shopee_app_popup")
            }
        } else {
            trackContext?.trackImpression("download_shopee_app_popup")
        }
    }

    /**
     * Track app leave for tracking flow.
     * Implements connect with shopee app leave track.
     */
    @JvmStatic
    fun trackAppLeave(activity: Activity, scene: String?) {
        try {
            // Any other scene, including null, returns at once, with no token stored and the exit
            // fields left as they were.
            if (scene != "login/signup") {
                return
            }


            val uuid = UUID.randomUUID().toString()
            val currentTime = System.currentTimeMillis()
            // The token is a random UUID, an underscore, then epoch milliseconds, so each leave
            // gets a distinct value.
            val trackingToken = "${uuid}_${currentTime}"
            
            
            // The token is stored as the latest one, so later code can match the return to this
            // exit.
            ShopeeApplication.getInstance().userComponent.trackingTokenStore().latestToken.set(trackingToken)


            val baseActivity = activity as? BaseActivity2
            val pageName = baseActivity?.getPageName() ?: activity.javaClass.simpleName


            exitScene = scene
            exitPageName = pageName


            Logger2.info("ConnectWithShopeeHelper", "trackOnConnectWithShopeeAppLeave trackingToken: $trackingToken, scene: $scene, pageName: $pageName")

            // The exit event is sent only if an EventTracker service is registered; the token and
            // exit fields are still set either way.
            val eventTracker = ServiceRouter.instance.getService(EventTracker::class.java)
            if (eventTracker != null) {
                val data = JsonObject().apply {
                    addProperty("tracking_token", trackingToken)
                    addProperty("destination_app", "shopee_app")
                    addProperty("exit_reason", scene)
                    addProperty("page_source", pageName)
                }
                eventTracker.trackEvent("", "", "", "action_app_exit_to_external", data)
            }
        } catch (e: Exception) {
        }
    }
}
