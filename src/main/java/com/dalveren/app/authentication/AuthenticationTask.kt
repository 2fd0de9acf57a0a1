/*
 * Runs one job chosen by taskType; most jobs are one-line delegations. The main job,
 * LAUNCH_AUTHENTICATION, shows the session-timeout dialog over the top activity. It requires a
 * logged-in user who needs no activation and a triggered, non-blocking authentication. It then
 * marks authenticating and picks the top activity, returning when the authentication screen, or a
 * biometric placeholder it owns, is already on top. In the background it sets flowPending so
 * AuthenticationLifecycleCallback launches the flow later. Otherwise it sends a tracking batch and
 * shows the dialog.
 */
package com.dalveren.app.authentication

import android.app.Activity
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.react.sdkv2.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.dalnezo.auth.biometric.core.system.biometric.BiometricEmptyActivity
import com.dalveren.shopeetracker.config.ConfigManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.services.DestroyListener
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.utils.showDialog
import com.dalveren.sz.picuploadsdk.Logger2
import kotlin.jvm.internal.Ref
import text.LogHelper

/**
 * Any taskType outside the five constants notifies DestroyListener, if one is registered.
 */
class AuthenticationTask(val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            LAUNCH_AUTHENTICATION -> {
                // 如果 shopeepay 开关关闭，或者未激活的时候，不进行拦截
                if (!(RegionDiffApiHolder.api.isLoggedIn() &&
                        !SppActivateFlowManager.getInstance().getNeedActivate())
                ) {
                    return
                }

                // 如果不是验证中，则不进行拦截
                if (!AuthenticationManager.authenticationTriggered || AuthenticationManager.isBlocking()) {
                    return
                }

                // This is set before the top-activity checks, so authenticating stays true even
                // when an early return below skips the dialog.
                AuthenticationManager.setAuthenticating(true)

                // The !! throws if there is no user component.
                val stack = ShopeeApplication.getInstance().userComponent!!.activityLifecycleHub
                var topActivity = ActivityStackManager2.getTopActivity() ?: run {
                    Logger2.log("AuthenticationManager", "topactivity is null, return")
                    return
                }
                // 弹窗按钮回调持有当前的 topActivity
                val topActivityRef = Ref.ObjectRef<Activity>()
                // The dialog listener receives this holder, which is updated below if a
                // placeholder activity is finished.
                topActivityRef.element = topActivity

                // 检查 topActivity 是不是 AuthenticationActivity 或者由其创建的 BiometricEmptyActivity
                if (topActivity is AuthenticationActivity ||
                    (topActivity is BiometricEmptyActivity &&
                        AuthenticationActivity.currentActivity?.get()?.takeIf { it.isFinishing == false } != null)
                ) {
                    LogHelper.logInfo("AuthenticationManager", "AuthenticationActivity is in top, return")
                    return
                }

                // 如果 topActivity 是一个空的 Activity，先 finish 了
                if (topActivity is BiometricEmptyActivity) {
                    topActivity.finish()

                    // The stack is read again after finish(). If it is empty, the task returns
                    // without a dialog.
                    topActivity = ActivityStackManager2.getTopActivity() ?: return
                    topActivityRef.element = topActivity
                }

                LogHelper.logDebug("AuthenticationManager", "topAliveActivity: $topActivity")
                // 不在前台这个下次在前台再报出来
                if (stack.isInBackground) {
                    // AuthenticationLifecycleCallback.onApplicationCreated sees this flag and
                    // launches authentication then.
                    AuthenticationManager.flowPending = true
                    Logger2.log("AuthenticationManager", "shouldLaunchActivityWhenAppInForeground to true!")
                    return
                }

                // BaseActivity2 pages report their own pageName; other activities fall back to
                // their fully qualified class name.
                val pageName = if (topActivity is BaseActivity2) {
                    topActivity.pageName
                } else {
                    topActivity::class.java.name
                }

                // Tracking is skipped silently if no EventTracker service is registered.
                val others = listOf(
                    JsonObject().apply {
                        addProperty("page_name", pageName)
                    }
                )
                // 数数埋点
                ServiceRouter.getService(EventTracker::class.java)?.trackBatch(
                    "",
                    others,
                    "active_session_timeout_popup",
                    "shopee_pay_virtual_page",
                )

                // The dialog has only a confirm button, since the cancel text and cancel listener
                // are null.
                showDialog(
                    topActivity,
                    0,
                    o0.t(R.string.app_launch_auth_timeout_popup_title),
                    o0.t(R.string.app_launch_auth_timeout_popup_content),
                    o0.t(R.string.app_launch_auth_timeout_popup_btn_verify_id),
                    com.facebook.shopee.react.devsupport.DevDialogClickListener(pageName, topActivityRef, 1),
                    null,
                    null,
                )
            }
            INSTALL_PLUGINS -> {
                SpLoggerHelper.log("[Shopee DFM] PluginManager.setupLoginInstallPlugins", null)
            }
            INIT_PLUGINS -> {
                // initCompleted lives in PluginManager, so once it is true, every later
                // INIT_PLUGINS run does nothing.
                val initCompleted = PluginManager.initCompleted
                // ensure it's called only once
                if (!initCompleted.get()) {
                    initCompleted.set(true)
                    // Installation runs as a separate task on a worker thread, not on the calling
                    // thread.
                    ThreadPoolRunner.runOnWorker(AuthenticationTask(INSTALL_PLUGINS))
                }
            }
            CLEAR_SENSITIVE_DATA -> MMKVAsyncStorageModule.runClearSensitiveData()
            CONFIG_MANAGER -> ConfigManager.updateConfig()
            else -> ServiceRouter.getService(DestroyListener::class.java)?.onDestroyed()
        }
    }

    companion object {
        const val LAUNCH_AUTHENTICATION = 0
        const val INSTALL_PLUGINS = 1
        const val INIT_PLUGINS = 2
        const val CLEAR_SENSITIVE_DATA = 3
        const val CONFIG_MANAGER = 4
    }
}
