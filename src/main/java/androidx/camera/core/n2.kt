/*
 * Runs one deferred action per instance: run casts the stored target b to the type that selector a
 * expects and carries out that case, and any selector outside 0 to 23 falls to the last branch.
 * Cases share no state with each other, so each one uses only its own target and the singletons it
 * calls. If the selector and the target's type do not match, run throws a ClassCastException. Some
 * cases catch and log or report their own failures, and the others let exceptions reach whoever
 * runs the task.
 */
package androidx.camera.core

import android.app.Activity
import android.content.Context
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Toast

import com.facebook.GraphRequest
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.screen.bridge.web.ResetBrightnessBridge
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.network.captcha.CaptchaInterceptorHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.react.ReactManager
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils
import com.dalveren.leego.adapter.tracker.endNavigationModuleNavigateHelperNullJump
import com.dalveren.leego.instantmodule.DREVideoManagerModule
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.monitor.network.utils.EventJsonBuilder
import com.dalveren.react.viewpool.ViewPool
import com.dalveren.shopeetracker.callbacks.TrackerSendListener
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerViewWrapper
import com.ixbevo.common.channel.BaseTcpChannel
import com.ixbevo.dynamic.render.DUTimerNode
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.merge_common.welcome.WelcomeBannerView
import com.ixbevo.nfc.kyc.NfcKycDemoActivity

/**
 * Runs one of several deferred actions on [b], picked by [a].
 */
class n2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : Runnable {

    override fun run() {
        when (a) {
            0 -> (b as Surface).release()
            1 -> androidx.profileinstaller.j.b(
                b as Context,
                androidx.profileinstaller.i(0),
                androidx.profileinstaller.j.a,
                false
            )
            2 -> AppEventsConversionsAPITransformerWebRequests.a(b as GraphRequest)
            3 -> (b as DashMediaSource).x(false)
            4 -> (b as com.google.android.exoplayer2.ui.f).d()
            5 -> {
                val bridge = b as ResetBrightnessBridge
                // A context that is not an Activity, or an exception from resetBrightness, ends in
                // a failure response instead of a success.
                try {
                    val context = bridge.context
                    val activity = context as? Activity
                        ?: throw IllegalArgumentException("Activity cannot be null")
                    bridge.deviceScreenProvider.resetBrightness(activity)
                    bridge.sendResponse(ApiResult.success())
                } catch (e: Exception) {
                    bridge.sendResponse(ApiResult.failure())
                }
            }
            6 -> {
                // The cast only checks the target's type; the work uses the static top activity,
                // and runCatching swallows any failure while finishing it.
                b as CaptchaInterceptorHelper
                runCatching {
                    CaptchaInterceptorHelper.getTopActivity()?.finish()
                }
            }
            7 -> {
                val activity = b as Activity
                // Catching Throwable also covers errors and the NullPointerException from the
                // non-null assertion when no provider is set, and all of them are logged.
                try {
                    WebView(activity).destroy()
                    activity.applicationContext
                    val component = androidx.appcompat.SplitInstallProvider.provider!!
                    component.getDynamicFeatureLauncher().onActivityCreated(activity)
                    ShopeeApplication.get().refreshPlugins()
                    // The flag is set only when every step before it finished without throwing.
                    PluginManager.isWebViewPreloaded = true
                } catch (e: Throwable) {
                    AppLogger.error(e)
                }
            }
            8 -> (b as ReactManager.ReactFragmentCallback).`this$0`.reactEventEmitter.emit(null)
            9 -> {
                val onComplete = b as Function0<*>
                try {
                    // The finally block calls onComplete exactly once, whether the sync succeeds
                    // or throws an Exception, which is reported. A non-Exception Throwable still
                    // propagates after onComplete runs.
                    CookieManagerHolder.syncCookies()
                } catch (e: Exception) {
                    LuBanMgr.get().reportException(e, "syncCookieBackground")
                } finally {
                    onComplete.invoke()
                }
            }
            10 -> {
                androidx.camera.camera2.internal.NullCheck.d(b)
                // The job target is always missing here, so this action always fails.
                throw NullPointerException()
            }
            11 -> {
                val view = b as View
                // The view takes focus before the keyboard is requested. "input_method" is
                // Context.INPUT_METHOD_SERVICE, flag 1 is InputMethodManager.SHOW_IMPLICIT, and a
                // missing manager means no keyboard is shown.
                view.requestFocus()
                val inputMethodManager = view.context.applicationContext
                    .getSystemService("input_method") as InputMethodManager?
                inputMethodManager?.showSoftInput(view, 1)
            }
            12 -> endNavigationModuleNavigateHelperNullJump(b as DRETrackData)
            13 -> JSErrorTrackerUtils.reportJSErrorVersionInfo(b as String)
            14 -> DREVideoManagerModule.enqueuePrefetchVideos(b as DREArray)
            15 -> DRERecyclerView.scrollToTop(b as DRERecyclerView)
            16 -> (b as Runnable).run()
            17 -> {
                val record = b as BaseRecord
                try {
                    // Failures in building the JSON and in logging it are both caught and logged.
                    val json = EventJsonBuilder.buildEventJson(record)
                    EventLogger.syncLogDataByType(3, json)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
            18 -> {
                b as ViewPool<*>
                throw NullPointerException()
            }
            19 -> TrackerSendListener.autoFlushCache(b as TrackerSendListener)
            20 -> RnPlayerViewWrapper.onInitCommon(b as RnPlayerViewWrapper)
            21 -> (b as BaseTcpChannel).getSession().connect()
            22 -> {
                val node = b as DUTimerNode
                // Mode 0 stops the timer, mode 1 counts down, and mode 2 counts up. Any other mode
                // only refreshes the display.
                val mode = node.countMode
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode == 2) {
                            // Count up from the start time until the end time is reached.
                            val now = WrapperRegistry.getDefaultWrapper().timestamp
                            val startTime = node.startTimestamp
                            // For example, start 1000 and now 4000 give 3000 elapsed; with end
                            // 6000 and now 6500, the value is clamped to 5000 and the end actions
                            // run.
                            node.remainingMillis = now - startTime
                            val endTime = node.targetTimestamp
                            if (now >= endTime) {
                                node.remainingMillis = endTime - startTime
                                val event = node.onEndActions
                                if (event != null) {
                                    node.handleActions(event, node.bindingContext)
                                }
                                node.refreshDisplay(false)
                                node.cancelTimer()
                                return
                            }
                        }
                    } else {
                        // Count down to the end time.
                        node.remainingMillis = node.targetTimestamp - WrapperRegistry.getDefaultWrapper().timestamp
                        // For example, target 10000 and now 7500 leave 2500; at now 10200 the
                        // result is -200, which is clamped to 0 before the end actions run.
                        if (node.remainingMillis <= 0L) {
                            node.remainingMillis = 0L
                            val event = node.onEndActions
                            if (event != null) {
                                node.handleActions(event, node.bindingContext)
                            }
                            node.refreshDisplay(false)
                            node.cancelTimer()
                            return
                        }
                    }
                } else {
                    // After cancelling, mode 0 still falls through to the refresh below.
                    node.cancelTimer()
                }
                // Reached by mode 0, by modes 1 and 2 before their end time, and by any other
                // mode.
                node.refreshDisplay(false)
            }
            23 -> {
                val bannerView = b as WelcomeBannerView
                // Jumps without animation to the page two below fakeItemCount; with fakeItemCount
                // 7, that is page 5.
                bannerView.viewPager.setCurrentItem(bannerView.fakeItemCount - 2, false)
            }
            else -> {
                val context: Context = b as NfcKycDemoActivity
                // The toast is built on the application context, not directly on the activity.
                Toast.makeText(context.applicationContext, "Mock Success", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
