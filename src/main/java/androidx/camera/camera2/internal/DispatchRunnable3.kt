/*
 * Runs one deferred action chosen by kind against an untyped target. Each branch first casts
 * target to the type that kind expects, and a mismatched pair throws ClassCastException at that
 * cast. Kinds 0 to 10 each have their own branch, and any other value, including a negative one,
 * goes to the log uploader setup. The branches include posting a keyboard task, showing a restart
 * dialog, detaching a lifecycle callback and starting JS stack sampling. No state is kept between
 * runs, so the same instance can be run again and repeats the same action.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import text.LogHelper
import com.beeasy.toppay.R
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.dalveren.app.ui.auth2.login.spp.SppLoginActivity
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbRetryListener
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.endNavigatorNotEnableInitJump
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayDrawerImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.fastjsstack.FastJSStack
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphTask
import com.dalveren.dalnezo.auth.common.util.KeyboardShowTask
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper
import com.dalveren.sz.loguploader.LogUploader
import com.dalveren.sz.loguploader.LogUploaderEntry
import com.dalveren.sz.loguploader.net.continuedtransmission.ChunkUploader

// Runs one of several deferred actions on target; kind selects which one.
class DispatchRunnable3(val target: Any?, val kind: Int) : Runnable {
    override fun run(){
        when (kind) {
            0 -> {
                val v = target as v
                v.d(v.m.h)
            }
            1 -> Task.e(target as TaskCompletionSource<*>)
            2 -> {
                val hls = target as com.google.android.exoplayer2.source.hls.o
                hls.C = true
                hls.D()
            }
            3 -> {
                val sppLoginActivity = target as SppLoginActivity
                // Logs the switch first, then lays out the activity, and `!!` throws if
                // contentView is null.
                LogHelper.logInfo(sppLoginActivity.logTag, "switchToWelcomeView")
                // The welcome view is the activity's content view.
                sppLoginActivity.configureLayout(sppLoginActivity.contentView!!)
            }
            4 -> {
                val pfbStatusView = target as PfbStatusView
                // Shows a dialog with an empty title, a fixed message and cancel/ok labels, and
                // its retry listener is bound to this view; the final true is passed unchanged to
                // the helper.
                DialogHelper.showLabeledDialog(pfbStatusView.context, "", "Need Restart! Bundle download successfully!", R.string.sp_label_cancel, R.string.sp_label_ok, PfbRetryListener(pfbStatusView), true)
            }
            5 -> {
                endNavigatorNotEnableInitJump(target as DRETrackData)
            }
            6 -> {
                // Target must be a no-argument lambda, and the asset manager is given the lambda
                // rather than having it invoked here.
                DREAssetManager.runPreparedTask(target as () -> Unit)
            }
            7 -> {
                (target as DREOverlayDrawerImpl).initializeDrawerState()
            }
            8 -> {
                // Unregisters the callback from the app lifecycle manager, so this kind is used to
                // detach a listener.
                AppLifeCircleMgr.removeCallback(target as LifeCycleCallback)
            }
            9 -> {
                val task = target as JSFrameGraphTask
                // The whole lookup sits inside a catch of Throwable, so any failure on the way to
                // sampling is dropped and run returns normally.
                try {
                    // lastActivity is a weak reference, so a collected or unset activity skips
                    // sampling entirely.
                    val activity =
                        task.lastActivity?.get() as Activity?
                    if (activity != null) {
                        // Each step is a safe call, so a missing host bridge, React context,
                        // catalyst instance or queue configuration ends with a null thread and no
                        // sampling.
                        val hostBridge =
                            AppUtils2.hostBridge
                        val reactContext2 =
                            hostBridge?.getReactContext(activity)
                        val reactQueueConfiguration =
                            reactContext2?.catalystInstance?.reactQueueConfiguration
                        val messageQueueThread = reactQueueConfiguration?.jsQueueThread
                        // Only a MessageQueueThreadImpl yields a looper thread here, and any other
                        // queue implementation skips sampling.
                        val thread = (messageQueueThread as? MessageQueueThreadImpl)?.looper?.thread
                        if (thread != null) {
                            if (LLog.enabled) {
                                LLog.verbose(
                                    "JS_FRAME_GRAPH_Task",
                                    "start js sampling: ${thread.name} ${thread.id}",
                                )
                            }
                            // Sampling starts only while sampleState reads 0, so running this
                            // again while the state holds another value does not start a second
                            // sampler.
                            if (JSProfile.sampleState.get() == 0) {
                                FastJSStack.startSampling(thread.id)
                            }
                        }
                    }
                } catch (ignore: Throwable) {
                }
            }
            10 -> {
                val otpViewHelper = target as OtpViewHelper
                // Posting defers KeyboardShowTask until the input's message queue reaches it,
                // instead of running it inline.
                otpViewHelper.passwordInput.post(
                    KeyboardShowTask(
                        otpViewHelper.context,
                        otpViewHelper.passwordInput,
                    ),
                )
            }
            else -> {
                val logUploader = target as LogUploader
                val context = LogUploaderEntry.appContext
                // The file finder is replaced with a new instance on every run of this branch.
                logUploader.logFileFinder = com.google.mlkit.vision.common.internal.h()
                // The chunk uploader shares the log uploader's own HTTP client, and its listener
                // is set inside apply before it is assigned.
                logUploader.continuedUploader = ChunkUploader(context, logUploader.httpClient).apply {
                    listener = logUploader.uploadCallback
                }
            }
        }
    }
}
