package com.dalveren.app.ui.auth2.lifecycle

import android.app.Activity
import android.text.TextUtils
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.LoginStoreHolder
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.ui.dialog.DialogHelper.DialogCallback
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.ixbevo.merge_common.tcp.ShopeeTcpType
import com.dalveren.protocol.action.ResponseCommon
import com.dalveren.sz.picuploadsdk.Logger2
import text.AppCallbacks
import java.lang.ref.WeakReference
import kotlin.text.contains

/**
 * 登录生命周期管理器
 * 基于Activity的EventBus处理，专注于Spp登录相关的生命周期管理
 */
object LoginLifecycle {

    /**
     * Weak reference so this singleton does not keep an activity alive; every read must allow
     * get() to return null.
     */
    @JvmField
    var currentActivity: WeakReference<Activity>? = null
    val sppLoginHelper = SppLoginErrorHandler(AppCallbacks())
    @JvmField
    var loginRetryCount = 0

    @JvmField
    val loginErrorHandler = LoginErrorHandler()
    @JvmField
    val sppTokenHandler = SppTokenHandler()
    @JvmField
    val deleteUserHandler = DeleteUserHandler()
    @JvmField
    val accountBannedHandler = AccountBannedHandler()

    /**
     * 检查Activity是否需要应用登录生命周期
     */
    @JvmStatic
    fun shouldApplyLoginLifecycle(activity: Activity): Boolean {
        // BaseActivity2 subclasses always apply; other activities go through the remote config
        // list of pipe-separated class simple names.
        return if (activity is BaseActivity2) {
            true
        } else {
            val whiteList = ShopeeApplication.getInstance()
                .userComponent
                .remoteConfig()
                .getString(
                    "spp_app_config",
                    "login_lifecycle",
                    "NewBizChatActivity|GoogleTapAndPayActivity"
                )

            // A class whose simple name occurs in the list is excluded; a null config means the
            // lifecycle applies. The match is a case-sensitive substring test, so a name contained
            // in a longer entry is also excluded.
            whiteList?.let {
                !whiteList.contains(activity.javaClass.simpleName, false)
            } ?: true
        }
    }

    /**
     * 统一的登录错误处理委托方法
     */
    private fun handleLoginError(errorcode: Int, errorMsg: String?, data: ResponseCommon?, traceId: String?) {
        SpLoggerHelper.log("SppAuth-BaseActivity handleLoginError! errorCode=$errorcode, errorMsg=$errorMsg")
        // With null data the error is only logged.
        if (data != null) {
            // -100 forwards a push, 9 shows the banned popup, 10 is ignored, 11/36 show the
            // password-change popup, 25 the device-limit popup, 13 the delete-user popup; 4, 7 and
            // unknown codes fall through to handleLoginFailure.
            when (errorcode) {
                -100 -> {
                    RegionDiffApiHolder.api.updateNotiChannel(ShopeeTcpType.Spp_Noti)
                }

                9 -> {
                    // The popup is shown only for a live, non-finishing activity, yet the return
                    // below runs either way.
                    if (currentActivity?.get() != null && !currentActivity!!.get()!!.isFinishing) {
                        val data = JsonObject()
                        data.addProperty("page_url", TrackingHelper.getPageName(currentActivity!!.get()!!))
                        TrackingHelper.trackImpression(
                            "login_failed_popup",
                            listOf(data)
                        )
                        // The source is set before the dialog so the flow is attributed to the
                        // ban.
                        FlowReporter.currentSource = "account_banned"
                        DialogHelper.showTwoButtonDialog(
                            R.string.spp_login_popup_sp_account_banned_title,
                            R.string.spp_login_popup_sp_account_banned_text,
                            R.string.spp_login_popup_sp_account_banned_button_learn_more,
                            R.string.spp_login_popup_sp_account_banned_button_ok,
                            currentActivity?.get(),
                            LoginFailedLearnMoreCallback(data),
                            false
                        )
                    }
                    // spp账号封号后无需执行后续操作
                    return
                }

                10 -> return

                4, 7 -> {
                    handleLoginFailure(errorcode, errorMsg, data, traceId)
                }

                11, 36 -> {
                    if (currentActivity?.get() != null && !currentActivity!!.get()!!.isFinishing) {
                        FlowReporter.currentSource = "password_change"
                        DialogHelper.showTwoButtonDialog(
                            0,
                            R.string.sp_password_change_auto_login_failed_popup,
                            0,
                            R.string.sp_label_ok,
                            currentActivity!!.get(),
                            DismissOnlyPopupCallback(),
                            false
                        )
                    }
                }

                25 -> {
                    if (currentActivity?.get() != null && !currentActivity!!.get()!!.isFinishing) {
                        // A null or empty server message falls back to the local device-limit
                        // string.
                        val title = if (TextUtils.isEmpty(errorMsg)) {
                            o0.t(R.string.sp_login_device_limit)
                        } else {
                            errorMsg
                        }
                        FlowReporter.currentSource = "duplicate_login"
                        DialogHelper.showLabeledDialog(
                            currentActivity?.get(),
                            "",
                            title,
                            R.string.sp_label_learn_more,
                            R.string.sp_label_ok,
                            ReloginPopupCallback(),
                            false
                        )
                    }
                }

                13 -> {
                    showDeleteUserPopup()
                }

                else -> {
                    handleLoginFailure(errorcode, errorMsg, data, traceId)
                }
            }
        }
    }

    fun handleLoginFailure(
        errorcode: Int,
        errorMsg: String?,
        data: ResponseCommon?,
        msg: String?,
    ) {
        // 统一的错误处理逻辑
        var actualErrorMsg = errorMsg ?: ""
        // Without a tracked activity nothing runs, not even the state reset.
        val activity = currentActivity?.get() ?: return

        // 委托给SppLoginHelper处理具体的错误消息
        val handled = sppLoginHelper.handleLoginError(
            activity,
            errorcode,
            actualErrorMsg,
            data,
            reservedField = msg
        )

        // 如果Spp帮助器已处理，仅记录日志
        if (handled) {
            SpLoggerHelper.log("BaseActivity 登录失败处理，处理spp登录失败")
        } else {
            // 未处理，执行登录失败相关兜底逻辑
            if (FlowReporter.currentSource != "autologin_fail") {
                FlowReporter.currentSource = "login_fail"
            }

            // Session and pay state are reset only when the helper did not handle the error.
            resetLoginState()
        }
    }

    /**
     * 重置登录状态（清理会话和存储）
     */
    @JvmStatic
    fun resetLoginState() {
        // The stored login response is cleared before the pay API is reset.
        clearUserSession()
        RegionDiffApiHolder.api.reset()
    }

    /**
     * 登录错误EventBus处理器
     */
    class LoginErrorHandler : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // Throws ClassCastException if the event payload is not ResponseData.
            val responseData = event.data as ResponseData
            val data = responseData.response
            // 统一的错误处理委托
            handleLoginError(responseData.serviceId, responseData.requestId, data, responseData.message)
        }
    }

    /**
     * spp RefreshTokenIntalid
     */
    class SppTokenHandler : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // UI is allowed when no activity is tracked or it was reclaimed; only a live,
            // finishing activity blocks it.
            val canUi = currentActivity == null || currentActivity!!.get() == null ||
                !currentActivity!!.get()!!.isFinishing
            if (canUi.not()) {
                return
            }

            // Payloads of other types are ignored.
            if (event.data is AccountStatusInfo) {
                val data = event.data as AccountStatusInfo

                // 当前页面登录判断弹窗
                Logger2.log(
                    "LoginLifecycle",
                    "LoginLifecycle onSppRefreshTokenInvalid, type: ${data.reason}"
                )
                // Returns without a dialog if the activity is gone by now.
                sppLoginHelper.handleRefreshTokenInvalidError(
                    currentActivity?.get() ?: return,
                    data,
                    AppCallbacks()
                )
            }
        }
    }

    /**
     * 删除用户EventBus处理器
     */
    class DeleteUserHandler : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            showDeleteUserPopup()
        }
    }

    fun showDeleteUserPopup() {
        // Returns when no activity is tracked or it was reclaimed.
        currentActivity?.get() ?: return

        if (currentActivity == null || currentActivity!!.get()!!.isFinishing) {
            return
        }

        // 显示用户删除相关弹窗
        DialogHelper.showTwoButtonDialog(
            0,
            R.string.sp_delete_user_popup_msg,
            0,
            R.string.sp_label_ok,
            currentActivity?.get(),
            object : DialogCallback {
                // Both buttons clear the login state, so either choice ends the session.
                override fun onPositive() {
                    // 清除登录状态
                    resetLoginState()
                }

                override fun onNegative() {
                    // 清除登录状态
                    resetLoginState()
                }
            },
            false
        )
    }

    /**
     * 账户封禁EventBus处理器
     */
    class AccountBannedHandler : EventBusHandler {
        /**
         * Same banned popup as error code 9, but with its own callback and without changing
         * FlowReporter.currentSource.
         */
        override fun onEvent(event: BusEvent) {
            // 首先检查 currentActivity 是否为空或已销毁
            if (currentActivity?.get() != null &&
                !(if (currentActivity != null) currentActivity!!.get() else null)!!.isFinishing
            ) {
                val data = JsonObject()

                if (currentActivity == null) {
                    return
                }
                val act = currentActivity!!.get()
                if (act == null) {
                    return
                }
                data.addProperty("page_url", TrackingHelper.getPageName(act))
                TrackingHelper.trackImpression("login_failed_popup", listOf(data))

                DialogHelper.showTwoButtonDialog(
                    R.string.spp_login_popup_sp_account_banned_title,
                    R.string.spp_login_popup_sp_account_banned_text,
                    R.string.spp_login_popup_sp_account_banned_button_learn_more,
                    R.string.spp_login_popup_sp_account_banned_button_ok,
                    currentActivity?.get(),
                    LoginFailedLearnMoreAltCallback(data),
                    false
                )
            }
        }
    }

    /**
     * 清除用户会话状态
     */
    fun clearUserSession() {
        // Clears only when a response is stored, so a second call does nothing; the pending
        // redirect proxy is removed along with it.
        if (LoginStoreHolder.lastResponse != null) {
            LoginStoreHolder.lastResponse = null
            ShopeeApplication.getInstance().userComponent.proxyRegistry()
                .remove(ProxyActivity.pendingRedirect)
        }
    }
}
