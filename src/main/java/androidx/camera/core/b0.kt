/*
 * Runs one of several unrelated actions chosen by the integer code a, casting the held object b to
 * the type that code expects before using it. Most actions complete a pending result, start a
 * monitor, reset some state or refresh a view. A b of the wrong type fails with a
 * ClassCastException when run() executes. Every code not matched, including 15, falls through to
 * the else branch, which treats b as a TaskRunnerImpl.
 */
package androidx.camera.core

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.work.ListenableWorker
import com.beeasy.toppay.R
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.data.viewmodel.WebPageModel
import com.dalveren.app.network.captcha.CaptchaAction
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.datapoint.DataPointService
import com.dalveren.app.web2.ExitDialogListener
import com.dalveren.app.web2.WebPageActivity
import com.dalveren.iv.utils.IvLogger
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.endNavigationModuleApprlNullJump
import com.dalveren.leego.render.utility.FocusUtil
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.livenesscheckaurora.video.KycVideoManager
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.looper.business.LooperTask
import com.dalveren.luban.module.rnlag.business.RNLagTask
import com.dalveren.react.modules.imageviewv2.ShopeeImageView
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintDialogShowListener
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.render.DUTimerNode
import com.ixbevo.addons.common.loading.HideSppLoadingBridge
import com.ixbevo.addons.common.loading.SppLoadingResponse
import com.ixbevo.basesdk.loading.LoadingHelper
import org.chromium.base.task.TaskRunnerImpl

/**
 * The pair is fixed at construction, so each instance performs the same action every time it runs.
 */
class b0(val b: Any?, val a: Int) : Runnable {
    override fun run() {
        when (a) {
            // Completes the adapter with a null value, so anything waiting on the linked future
            // resumes with null.
            0 -> (b as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(null)
            // The action value is read and discarded; only the null result set on it.b has an
            // effect.
            1 -> (b as com.google.firebase.messaging.l0.a_2).let {
                it.a.action
                it.b.trySetResult(null)
            }
            // b is a one-argument function; it receives CaptchaAction.Close and its return value
            // is dropped.
            2 -> (b as (Any?) -> Any?).invoke(CaptchaAction.Close)
            3 -> (b as WebPageActivity).let {
                // Nothing is rebound once the activity is finishing.
                if (!it.isFinishing) {
                    // This version's web page activity holds no load tracker and no NFC tag (tags
                    // go to the home screen): the update binds the page view to the page's url.
                    try {
                        val contentView = it.pageView
                        if (contentView != null) {
                            contentView.bindModel(WebPageModel(it.url))
                        }
                    } catch (e: Throwable) {
                        // Any throwable from binding is reported as non-fatal and the user is
                        // shown an OK dialog with the web view error text instead of the activity
                        // crashing.
                        LuBanMgr.getNonFatalTracker().reportException(e)
                        DialogHelper.showOkDialog(it, 0, R.string.sp_label_webview_error, 0, R.string.sp_label_ok, ExitDialogListener())
                    }
                }
            }
            4 -> {
                (b as DataPointService.ReportingRunnable).let {
                    // Marks the reporting work as succeeded through its completer.
                    it.completer.set(ListenableWorker.Result.success())
                }
            }
            5 -> endNavigationModuleApprlNullJump(b as DRETrackData)
            6 -> FocusUtil.focusView(b as View)
            7 -> (b as DRERecyclerView).registerOnOverScrollBottomLambda()
            8 -> DREDrawerLayoutContainer.runHiddenAction(b as DREDrawerLayoutContainer)
            9 -> {
                (b as KycVideoManager).let {
                    val kycVideoManager = it
                    // Both status builders are replaced before the encoder is touched, so they end
                    // up empty even when the encoder is null or its reset throws.
                    kycVideoManager.statusChars = StringBuilder()
                    kycVideoManager.statusCodes = StringBuilder()
                    kycVideoManager.encoder?.let { encoder ->
                        try {
                            encoder.reset()
                            IvLogger.logAsync("EncoderFileManage", "All cache cleared successfully")
                        } catch (e: Exception) {
                            // A failed reset is only logged, so the runnable still ends normally.
                            IvLogger.logAsync("EncoderFileManage", "Error clearing files: ${e.message}")
                        }
                    }
                }
            }
            10 -> {
                (b as LooperTask).let {
                    val loop = it
                    // Starts each monitor in list order; an empty list starts none.
                    for (looperMonitor in loop.monitors) {
                        looperMonitor.startMonitor()
                    }
                }
            }
            11 -> {
                (b as RNLagTask).let {
                    // If the reference is missing or its activity has been collected, FPS
                    // collection is not started.
                    val activity = it.activityRef?.get() as Activity?
                    if (activity != null) {
                        it.fpsCollector?.startMonitor(activity, null, false)
                    }
                }
            }
            // Only the captured image view is checked here; there is nothing else to run.
            12 -> b as ShopeeImageView
            13 -> {
                (b as FingerprintDialogShowListener).let {
                    Logger2.log(4, "FingerprintDialog", "trigger postDelay after 200ms")
                    it.dialog.let { fingerprintDialog ->
                        if (fingerprintDialog.hasFocus)
                            fingerprintDialog.setContainerVisible(true)
                    }
                }
            }
            14 -> {
                (b as PlayerReporterState.HeartbeatTask).let {
                    // The fresh sample is added first, so it is part of the average computed
                    // below.
                    it.reporter.pendingTasks.add(CpuMonitor.sampleCpuUsage())
                    val reporter = it.reporter
                    // Average of the recorded CPU samples, null entries count as zero.
                    val l = reporter.pendingTasks.sumOf { sample -> sample?.toDouble() ?: 0.0 }
                    val l2 = reporter.pendingTasks.size
                    // For samples 10, null and 20 the sum is 30.0 over a size of 3, giving 10.0;
                    // an empty list yields 0.0 instead of dividing by zero.
                    reporter.processCpu = if (l2 != 0) (l / l2) else 0.0
                }
            }
            16 -> {
                val bridge = b as HideSppLoadingBridge
                try {
                    // A context that is not an Activity throws here and is caught below, so the
                    // promise is still resolved.
                    LoadingHelper.removeLoading(bridge.context as Activity)
                    // A default response is the success result; with no promise nothing is
                    // resolved.
                    bridge.webPromise?.resolve(SppLoadingResponse())
                } catch (e: Exception) {
                    // Failures resolve with code 1 and the exception message, or an empty string
                    // when it has none.
                    bridge.webPromise?.resolve(SppLoadingResponse(1, e.message ?: ""))
                }
            }
            17 -> {
                (b as BubbleGuideController).let {
                    // The index is reset before the guide ends, so its listener already sees
                    // step 0; dismiss tells the listener that the guide is gone.
                    it.currentIndex = 0
                    it.dismiss()
                }
            }
            18 -> {
                (b as DUTimerNode).let {
                    // Rebuilds the time elements from the current remaining milliseconds on each
                    // run.
                    val timeUnits = it.buildTimeElements(it.remainingMillis)
                    it.adapter?.let { adapter ->
                        adapter.items = DUTimerNode.transformTimerData(timeUnits)
                    }
                    // Redraws every item; when the adapter is null both steps are skipped.
                    it.adapter?.notifyDataSetChanged()
                }
            }
            else -> (b as TaskRunnerImpl).runPreNativeTask()
        }
    }
}
