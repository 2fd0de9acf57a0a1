/*
 * Runs one of eleven deferred tasks chosen by taskKind, casting firstArg and secondArg to the two
 * types that task expects only when it runs. Kinds 0 to 9 each have their own branch, and any
 * other value falls to the last branch, which hands a forgot-PIN init response to a gateway
 * callback. The caller must pair taskKind with matching arguments, since a mismatch throws
 * ClassCastException at run time. The auto-lock and React render branches catch their own
 * failures, while the player message branch rethrows.
 */
package com.renreren.login.ui.activity

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.renreren.login.consentflow.bean.ConsentTermGroups
import com.facebook.shopee.react.ReactInstanceManager
import com.google.android.exoplayer2.PlayerMessage
import com.dalveren.addon.screen.bridge.web.AutoLockBridge
import com.dalveren.addon.screen.proto.AutoLockRequest
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.ReactPageActivity
import com.dalveren.app.safemode.SafeModeHelper
import com.dalveren.app.safemode.SafeModeRecoveryCallback
import com.dalveren.app.safemode.domain.model.CrashType
import com.dalveren.base.react.ReactCallback
import com.dalveren.leego.render.v3.InnerUIHandlerModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import com.dalveren.livenesscheckaurora.core.LivenessCheckProcessor
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInResponse
import com.ixbevo.network.gateway.api.GatewayCallback
import java.util.HashMap

class DispatchRunnable2(
    val taskKind: Int,
    val firstArg: Any,
    val secondArg: Any
) : Runnable {

    override fun run() {
        when (taskKind) {
            0 -> {
                val callback = firstArg as LoginViewModel.ConsentFlowCallback
                val consentTermGroups = secondArg as ConsentTermGroups
                // Publishes the term groups to the view model's userTerms holder; nothing else is
                // read from consentTermGroups.
                callback.viewModel.userTerms.value = consentTermGroups.termGroups
            }

            1 -> {
                // firstArg is cast but never used, so a wrong type still fails here.
                firstArg as com.google.android.exoplayer2.PlayerMessage.Sender
                val message = secondArg as PlayerMessage
                try {
                    synchronized(message) {}
                    // A cancelled message is dropped without being marked processed.
                    if (message.isCanceled) return
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // finally marks the message processed whether or not handleMessage
                        // succeeded.
                        message.markAsProcessed(true)
                    }
                } catch (e: com.google.android.exoplayer2.ExoPlaybackException) {
                    com.google.android.exoplayer2.util.Log.e(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            2 -> {
                // The dispatcher supplies the window index and media period id that go with the
                // release event to the listener in secondArg.
                val listenerAndHandler = firstArg as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
                (secondArg as com.google.android.exoplayer2.drm.DrmSessionEventListener).onDrmSessionReleased(listenerAndHandler.windowIndex, listenerAndHandler.mediaPeriodId)
            }

            3 -> {
                val autoLockBridge = firstArg as AutoLockBridge
                val request = secondArg as AutoLockRequest
                // Any exception from the screen provider is swallowed, so a failed auto-lock
                // change leaves no trace here.
                try {
                    val controller = autoLockBridge.deviceScreenProvider
                    val context = autoLockBridge.context
                    controller.setAutoLock(context, request)
                } catch (e: Exception) {
                }
            }

            4 -> {
                val manager = firstArg as ReactInstanceManager
                val reactCallback = secondArg as ReactCallback
                // Native modules are registered against whatever React context the manager holds
                // at the moment this task runs.
                PluginInitHelper.registerNativeModulesV2(manager.currentReactContext, reactCallback)
            }

            5 -> {
                val callback = firstArg as ReactPageActivity.BundleListener
                val extras = secondArg as Bundle
                // Nothing happens once the activity is finishing, so a late bundle does not start
                // the React app on a closing screen.
                if (!callback.`this$0`.isFinishing) {
                    val loadingView = callback.`this$0`.loadingIndicator
                    if (loadingView != null) {
                        loadingView.setVisible(false)
                    }
                    val view = callback.`this$0`.rootView
                    if (view != null) {
                        try {
                            view.setIsFabric(true)
                            val activity = callback.`this$0`
                            activity.rootView!!.startReactApplication(
                                ReactManager.getInstance().reactInstanceManager,
                                callback.`this$0`.moduleName,
                                extras
                            )
                            val currentTimeMillis = System.currentTimeMillis()
                            val reactActivity = callback.`this$0`
                            // renderDuration is measured from createTime, while clickToRender
                            // below is measured from clickTime. Example: createTime 1000,
                            // clickTime 900 and now 1600 give renderDuration 600 and clickToRender
                            // 700.
                            val renderDuration = currentTimeMillis - reactActivity.createTime
                            // Click-to-render is reported at most once per activity, and only when
                            // a click time was recorded (clickTime >= 0) and a module name exists.
                            // A negative difference is not reported and leaves the flag unset.
                            if (!reactActivity.clickToRenderReported && reactActivity.clickTime >= 0L &&
                                !TextUtils.isEmpty(reactActivity.moduleName)
                            ) {
                                val clickToRender = currentTimeMillis - reactActivity.clickTime
                                if (clickToRender >= 0L) {
                                    val moduleName = reactActivity.moduleName
                                    RnFlowReporter.reportDuration(
                                        clickToRender,
                                        moduleName,
                                        "rn_click_to_render",
                                        "RN73",
                                        ReactManager.getInstance().bundleVersion
                                    )
                                    reactActivity.clickToRenderReported = true
                                }
                            }
                            // Under renderTimeLock the duration is stored. If a report tag is
                            // already set, it is reported at once and renderDuration is reset to
                            // -1; otherwise the value stays stored on the activity.
                            synchronized(callback.`this$0`.renderTimeLock) {
                                callback.`this$0`.renderDuration = renderDuration
                                val reportTag = callback.`this$0`.renderReportTag
                                if (reportTag != null) {
                                    RnFlowReporter.reportRenderTime(renderDuration, callback.`this$0`.moduleName, reportTag)
                                    callback.`this$0`.renderDuration = -1L
                                }
                            }
                        } catch (e: Throwable) {
                            SafeModeHelper.reportError(
                                e,
                                CrashType.RN_CRITICAL_ERROR_PLATFORM,
                                HashMap<String, Any>(),
                                SafeModeRecoveryCallback
                            )
                        }
                    }
                }
            }

            6 -> {
                val module = firstArg as InnerUIHandlerModule
                val message = secondArg as String
                InnerUIHandlerModule.recordUpdateTrace(module, message)
            }

            7 -> {
                val module = firstArg as DREHighLightVideoModule
                val http = secondArg as String
                module.playVideo(http)
            }

            8 -> {
                val context = firstArg as Context
                val modelAb = secondArg as String
                // The model-usage record that LivenessCheckProcessor.monitorData starts on its own thread.
                LivenessCheckProcessor.recordModelUsage(context, modelAb)
            }

            9 -> {
                val listener = firstArg as ForegroundListener
                val mgr = secondArg as AppForegroundMgr
                LLog.info("AppForegroundMgr", "registerForegroundListener")
                // The listener is added before the Application lookup, so it is registered even
                // when no Application is found.
                AppForegroundMgr.listeners.add(listener)
                val context = AppContext.context
                // The Application is taken from the context itself, then from
                // AppContext.application, then from the context's applicationContext. If none of
                // these is an Application, lifecycle callbacks are not registered.
                val application: Application?
                if (context is Application) {
                    application = context
                } else {
                    val appFromContext = AppContext.application
                    application = if (appFromContext != null) {
                        appFromContext
                    } else if (context?.applicationContext is Application) {
                        AppContext.context?.applicationContext as Application
                    } else {
                        null
                    }
                }
                // callbacksRegistered keeps mgr from being registered for lifecycle callbacks more than
                // once.
                if (application != null && !AppForegroundMgr.callbacksRegistered) {
                    application.registerActivityLifecycleCallbacks(mgr)
                    AppForegroundMgr.callbacksRegistered = true
                }
            }

            else -> {
                // Every taskKind outside 0 to 9 lands here and passes the response to onSuccess.
                val gatewayCallback = firstArg as GatewayCallback<InitForForgettingPInResponse>
                val response = secondArg as InitForForgettingPInResponse
                gatewayCallback.onSuccess(response)
            }
        }
    }
}
