/*
 * Turns SPP login and session errors into the matching user-facing step. handleLoginError maps
 * server error codes to a banned-account dialog, the anti-reject screen, or the add-phone web
 * flow, and returns false for codes it does not handle. Before starting the add-phone flow, it
 * caches user info on the SppAuthManager2 singleton. handleRefreshTokenInvalidError shows the
 * notice for an AccountStatusInfo reason and uses errorGuard so that a new error does not open a
 * second notice. EXPIRED and BANNED hand the guard to their listeners, while REJECTED clears it
 * right after launching. The companion gives Java callers a default-argument entry point.
 */
package com.dalveren.app.ui.auth2.spp

import android.app.Activity
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.android.nfc.DialogClickHandler
import com.dalveren.app.authentication.AuthDialogClickListener
import com.dalveren.app.domain.data.InfoMapper
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.react.modules.ui.datepicker.DialogDismissListener
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.antireject.AntiRejectActivity
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo
import com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity_
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.protocol.action.ResponseCommon
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.ext.DensityUtils
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.utils.showAccountBannedDialog

class SppLoginErrorHandler constructor(val callback: SppAuthDialogHelper) {
    /**
     * Implemented by the screen hosting these dialogs. handleRefreshTokenInvalidError passes it to
     * its click listeners and stores it on AntiRejectActivity.
     */
    interface SppAuthDialogHelper {
        fun onDismiss();
    }

    /**
     * Shared across handleRefreshTokenInvalidError calls. While active is true, later calls return
     * without showing anything. The REJECTED branch clears it after launch; the dismiss listener
     * receives the guard.
     */
    val errorGuard = PopupState()
    /**
     * Returns true when errorCode is one of the handled codes. Any other code gives false, so the
     * caller can handle it. So does 100102 when the response is missing or loginResponse is -1.
     * loginResponse defaults to -1, which marks it as not supplied.
     */
    fun handleLoginError(
        activity: Activity,
        errorCode: Int,
        errorMsg: String,
        response: ResponseCommon?,
        loginResponse: Int = -1,
        reservedField: String? = null,
    ): Boolean {
        var isHandled = true
        when (errorCode) {
            100022 -> {
                SpLoggerHelper.log("SppAuth-SppLoginErrorHandler - 用户被ban $errorMsg")
                // 150 dp converted to pixels and used for both banner sides, which makes the
                // banner square.
                val bannerWidth = DensityUtils.dpToPx(150, activity)
                // page_url comes from getPageUrl() on BaseActivity2 screens and falls back to the
                // activity's class name elsewhere.
                val needTrack: JsonObject = JsonObject().also { it.addProperty("page_url", if (activity is BaseActivity2) activity.getPageUrl() else activity.javaClass.name) }
                TrackingHelper.trackImpression("account_banned_popup", listOf(needTrack))
                SppDialog.Builder(activity).apply {
                    layoutType = 0
                    title = o0.t(R.string.spp_login_error_popup_title_spp_account_banned)
                    content = o0.t(R.string.spp_login_error_popup_text_spp_account_banned)
                    bannerImage = R.drawable.spp_user_banned_banner
                    this.bannerWidth = bannerWidth
                    this.bannerHeight = bannerWidth
                    positiveText = o0.t(R.string.spp_login_error_popup_button_contact_cs)
                    positiveListener = ContactCustomerServiceListener(activity)
                    negativeText = o0.t(R.string.spp_login_error_popup_button_ok)
                    negativeListener = DialogClickHandler(1, this@SppLoginErrorHandler, activity)
                    // If create() returns null nothing is shown, yet the method still reports the
                    // code as handled.
                    cancelable = false
                }.create()?.show()
            }
            100034, 100078 -> {
                SpLoggerHelper.log("SppAuth-SppLoginErrorHandler - 用户没通过ANTI FRAUD $errorMsg")
                // reservedField is passed to the anti-reject screen as its session id, with null
                // turned into an empty string.
                val sessionId = reservedField ?: ""
                val needTrack: JsonObject = JsonObject().also {
                    it.addProperty("notice_message", errorMsg)
                    it.addProperty("page_url", TrackingHelper.getPageName(activity))
                };
                TrackingHelper.trackImpression("notice_popup", listOf(
                    needTrack
                ));
                AntiRejectActivity.Launcher.start(activity, errorMsg, sessionId)
            }
            100102 -> {
                SpLoggerHelper.log("SppAuth-SppLoginErrorHandler - 用户没有手机号")
                // Both a response and a supplied request code are required. Without them nothing
                // is saved, cached or launched.
                if (response == null || loginResponse == -1) {
                    return false
                }
                val userInfo = UserInfo()
                InfoMapper.copyUserInfo(response, userInfo)
                // Order matters: the info is saved and cached on the singleton before the web flow
                // starts, so it is already in place when that flow runs.
                NetworkUtils2.saveUserInfo(userInfo)
                SppAuthManager2.ForceLogoutDialogHolder.instance.run {
                    // Locks the singleton, the same monitor that clearUserInfo takes, so a clear
                    // and this write cannot interleave.
                    synchronized(this) {
                        this.userInfo = userInfo
                    }
                }
                SpLoggerHelper.log("SppAuth-SppLoginErrorHandler - 无手机号，需要缓存 shopee userinfo 用于add phone流程")
                // loginResponse becomes the requestCode extra. For example, a caller passing 5
                // starts the flow with requestCode 5.
                AddPhoneNumberWebActivity_.intent(activity).extra("requestCode", loginResponse).extra("loginResponse", response).start()
            }
            else -> {
                isHandled = false
            }
        }
        return isHandled
    }

    /**
     *  处理 SPP refresh token invalid error
     */
    fun handleRefreshTokenInvalidError(activity: Activity, data: AccountStatusInfo, helper: SppAuthDialogHelper) {
        Logger2.info("SppAuth-SppLoginErrorHandler", "handleSppRefreshTokenInvalidError activity: $activity, type: ${data.reason}")
        // Inside this block, this refers to errorGuard, so the dismiss and click listeners below
        // receive the guard rather than the handler.
        with(errorGuard) {
            // A notice is already up, so this error is dropped rather than queued.
            if (active) {
                return
            }
            // Set before the branch, so a call made while the dialog is being set up also returns
            // early.
            active = true
            when (data.reason) {
                AccountStatusInfo.Reason.EXPIRED -> {
                    val needTrack: JsonObject = JsonObject().also { it.addProperty("page_url", TrackingHelper.getPageName(activity)) }
                    TrackingHelper.trackImpression("login_expired_popup", listOf(needTrack))
                    val title = data.title
                    val message = data.message
                    // 1 shl 0 equals 1. The same flag value goes to the click listener here and to
                    // the dismiss listener on the next line.
                    val listener = AuthDialogClickListener(1 shl 0, helper, activity)
                    val dismissListener = DialogDismissListener(this, 1 shl 0)
                    // Stops the running auth flow before the expired notice is shown.
                    ServiceRouter.instance.getService(AuthFlowController::class.java)!!.stop()
                    val bannerWidth = DensityUtils.dpToPx(150, activity)
                    SppDialog.Builder(activity).apply {
                        this.bannerWidth = bannerWidth
                        bannerHeight = bannerWidth
                        bannerImage = R.drawable.spp_user_force_logout_banner
                        layoutType = 0
                        this.title = title
                        content = message
                        positiveText = o0.t(R.string.login_expired_popup_button_ok)
                        positiveListener = listener
                        cancelable = false
                        onDismissListener = dismissListener
                    }.create()?.show()
                }
                AccountStatusInfo.Reason.REJECTED -> {
                    // The helper is stored on AntiRejectActivity before the start call, so it is
                    // in place when that screen runs.
                    AntiRejectActivity.sppSession = helper
                    AntiRejectActivity.Launcher.start(activity, data.title, data.message)
                    // Cleared at once because no dialog here holds the guard, so a later REJECTED
                    // event can launch the screen again.
                    active = false
                }
                AccountStatusInfo.Reason.BANNED -> {
                    // PopupClickListener gets the activity and 0, while CallbackClickListener gets
                    // the helper, the activity and the guard.
                    showAccountBannedDialog(activity, PopupClickListener(activity, 0), CallbackClickListener(helper, activity, this))
                }
                else -> {
                }
            }

        }
    }

    /** Told when the error handler's dialog is dismissed. */
    fun interface DismissListener {
        /**
         * A fun interface, so a Kotlin lambda can be passed wherever a DismissListener is
         * expected.
         */
        fun onDismiss()
    }

    /**
     * Mask example: mask 48 (16 + 32) with loginResponse 5 and reservedField "x" calls
     * handleLoginError with -1 and null. Mask 0 with a null loginResponse also gives -1.
     */
    companion object {
        /**
         * handleLoginError with its default arguments, in the form its Java callers use (handler
         * first, the default-argument mask last: 16 for loginResponse, 32 for reservedField).
         */
        @JvmStatic
        @JvmName("handleLoginErrorDefault\$default")
        fun handleLoginErrorDefault(
            handler: SppLoginErrorHandler,
            activity: Activity,
            errorCode: Int,
            errorMsg: String,
            response: ResponseCommon?,
            loginResponse: Int?,
            reservedField: String?,
            mask: Int
        ): Boolean = handler.handleLoginError(
            activity, errorCode, errorMsg, response,
            if (mask and 16 != 0 || loginResponse == null) -1 else loginResponse,
            if (mask and 32 != 0) null else reservedField
        )
    }
}
