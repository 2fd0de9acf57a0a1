/*
 * Runs one of twenty-one unrelated deferred tasks from a single Runnable. The constructor's a
 * picks the branch in run(), and b holds the object that branch acts on, cast to the type it
 * expects. A mismatched pair therefore fails with a ClassCastException when the task runs, not
 * when it is built. Values 0 to 19 each have their own branch, and any other value, negative ones
 * included, goes to the GuidePageFinder branch. Branches share no state through this class: each
 * touches only its own target and the singletons it names, so every input must already sit on b
 * before the task is posted.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.camera.core.d2
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.react.ReactInstanceManager
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.DimenHelper
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.dynamic.activity.viewmodel.DynamicScannerTracker
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.dynamic.ReactDynamicProgressView
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.handler.ReactTraceLog
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.reportExecuteAssetNull
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREViewAbilityOfDreSearchResultModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter
import com.dalveren.livenesscheck.protection.LivenessProtection
import com.dalveren.livenesscheckaurora.video.KycVideoManager
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.module.anr.business.AnrBaseInfoListener
import com.dalveren.luban.module.anr.business.AnrCommon
import com.dalveren.luban.module.anr.business.LogBaseInfoWriter
import com.dalveren.react.modules.galleryview.GalleryView
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.ReportTimer
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.loading.SppDotsLoading
import com.ixbevo.dynamic.guide.highlight.GuidePageFinder
import org.json.JSONObject

class i3(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a) {
            0 -> (b as d2).d()
            1 -> {
                // A finishing activity is left alone. Otherwise recreated starts true and is
                // cleared on every path where the reflective relaunch does not run to the end, so
                // the plain recreate() at the bottom is the one fallback.
                val activity = b as Activity
                if (!activity.isFinishing) {
                    var recreated = true
                    val sdkInt = Build.VERSION.SDK_INT
                    // API 28 and up call recreate() directly and never read the static members of
                    // androidx.core.app.e.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Older releases relaunch through the hidden ActivityThread API, falling back to recreate().
                        if ((!(sdkInt == 26 || sdkInt == 27) || androidx.core.app.e.f != null)
                            && (androidx.core.app.e.e_3 != null || androidx.core.app.e.d != null)
                        ) {
                            // This path is reached only when, on 26 or 27, e.f is set, and on
                            // every release below 28, e.e_3 or e.d is set. Any other case clears
                            // recreated in the else below.
                            try {
                                val token = androidx.core.app.e.c_4.get(activity)
                                // A null token or a null activityThread clears recreated, so
                                // control falls through to the plain recreate().
                                if (token != null) {
                                    val activityThread = androidx.core.app.e.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = androidx.core.app.e.a_2(activity)
                                        // The callbacks are registered, and the b_2 task is
                                        // posted, before the relaunch call is made. The same
                                        // c(application, callbacks) task is posted whether that
                                        // call returns or throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = androidx.core.app.e.g
                                        handler.post(androidx.core.app.b_2(callbacks, token))
                                        try {
                                            if (sdkInt == 26 || sdkInt == 27) {
                                                // On 26 and 27 the stored method is invoked
                                                // reflectively on activityThread with the token
                                                // followed by eight fixed arguments.
                                                androidx.core.app.e.f.invoke(
                                                    activityThread,
                                                    token,
                                                    null,
                                                    null,
                                                    0,
                                                    false,
                                                    null,
                                                    null,
                                                    false,
                                                    false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } catch (error: Throwable) {
                                            // A throw from either relaunch call first posts the c
                                            // task and is then rethrown. The outer catch takes it,
                                            // clears recreated, and recreate() runs once more
                                            // below.
                                            androidx.core.app.e.g.post(androidx.core.app.c(application, callbacks))
                                            throw error
                                        }
                                        handler.post(androidx.core.app.c(application, callbacks))
                                    } else {
                                        recreated = false
                                    }
                                } else {
                                    recreated = false
                                }
                            } catch (error: Throwable) {
                                recreated = false
                            }
                        } else {
                            recreated = false
                        }
                    }
                    if (!recreated) {
                        // Example: on API 25 with e.e_3 and e.d both null, the guard fails,
                        // recreated becomes false, and this call is the only relaunch.
                        activity.recreate()
                    }
                }
            }
            2 -> {
                val obj = b as View
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE. Flags 0 asks for
                // the keyboard with no extra show options.
                val manager = obj.context.getSystemService("input_method") as InputMethodManager
                manager.showSoftInput(obj, 0)
            }
            3 -> CodelessMatcher.a(b as CodelessMatcher)
            4 -> DynamicScannerTracker.trackOnView(b as DynamicScannerActivity)
            5 -> {
                val activity = b as DynamicFeatureLoadingActivity
                // Only retryCount 1 and 2 act: 1 shows the download progress view, 2 swaps in a
                // dots spinner, and any other count returns without touching the layout.
                val retryCount = activity.retryCount
                if (retryCount != 1) {
                    if (retryCount != 2) return

                    val circularProgressView = SppDotsLoading(activity)
                    val loadingSize = DimenHelper.loadingSize
                    val layoutParams = FrameLayout.LayoutParams(loadingSize, loadingSize)
                    // Gravity 17 is Gravity.CENTER, so the square loadingSize spinner sits in the
                    // middle of a white FrameLayout that replaces the whole content view.
                    layoutParams.gravity = 17
                    val contentView = FrameLayout(activity)
                    contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                    contentView.addView(circularProgressView, layoutParams)
                    activity.setContentView(contentView)

                } else {
                    // The progress view is built once and kept on rnDownloader. Later runs with
                    // retryCount 1 reuse it and only refresh the cancel button and the content
                    // view.
                    if (activity.rnDownloader == null) {
                        val stopJob = com.google.android.exoplayer2.l0(activity, 3)
                        val reactDynamicProgressView = ReactDynamicProgressView(activity, stopJob)
                        // View.onFinishInflate is normally called by LayoutInflater; here it is
                        // called directly on a view built in code.
                        reactDynamicProgressView.onFinishInflate()
                        activity.rnDownloader = reactDynamicProgressView
                        // Back now asks the progress view for confirmation (onBackPressed reads
                        // rnDownloader).
                        var progressView = activity.rnDownloader
                        if (progressView != null) {
                            progressView.applyStatusBarPadding(false)
                        }
                        progressView = activity.rnDownloader
                        if (progressView != null) {
                            progressView.setBackgroundColor(ContextCompat.getColor(activity, R.color.background))
                        }

                    }
                    val progressView = activity.rnDownloader
                    var cancelButton: Button? = null
                    // cancelButton stays null when rnDownloader is null, and the visibility step
                    // is then skipped. Example: allowCellular true gives GONE, false gives
                    // VISIBLE.
                    if (progressView != null) {
                        cancelButton = progressView.cancelButton
                    }
                    if (cancelButton != null) {
                        val visibility: Int
                        // The cancel button is hidden when cellular use is allowed.
                        if (activity.allowCellular) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                        cancelButton.setVisibility(visibility)
                    }
                    // setContentView runs on every retryCount 1 pass, with either the view just
                    // built or the one kept from an earlier run.
                    activity.setContentView(activity.rnDownloader)

                }
            }
            6 -> {
                val reactInstanceManager = b as ReactInstanceManager
                try {
                    Logger2.info(
                        "ReactApplication",
                        "onReactInstanceManagerInitialized onHostResume. reactInstanceManager=$reactInstanceManager"
                    )
                    // Only a HomeActivity taken from the activity tracker's resumed activity
                    // qualifies; any other activity, or none, skips the replay.
                    val currentActivity = ShopeeApplication.getInstance().userComponent.activityTracker().resumedActivity
                    // The inline if yields 0 when the React context is missing or bound to a
                    // different activity, and only then is resume replayed. A context already on
                    // currentActivity is left alone. Example: a null context triggers
                    // onHostResume(currentActivity).
                    if (currentActivity is HomeActivity && (if (reactInstanceManager.currentReactContext == null || reactInstanceManager.currentReactContext.currentActivity !== currentActivity) 0 else 1) == 0) {
                        reactInstanceManager.onHostResume(currentActivity)
                        AppLogger.info("Replay ReactInstanceManager.onHostResume, current activity is " + currentActivity.javaClass.simpleName)
                        ReactTraceLog.logHandlerRun(2, currentActivity)
                        // The context is read again after onHostResume, so its own onHostResume
                        // runs only if it exists and is still not on currentActivity.
                        if (reactInstanceManager.currentReactContext != null && reactInstanceManager.currentReactContext.currentActivity !== currentActivity) {
                            reactInstanceManager.currentReactContext.onHostResume(currentActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Any Exception thrown inside the try is reported as non-fatal and the task
                    // ends without rethrowing.
                    LuBanMgr.getNonFatalTracker().report(e)
                }
            }
            7 -> {
                val chatRoomView = b as ChatRoomView
                val firstVisibleItemPosition = chatRoomView.mLayoutManager.findFirstVisibleItemPosition()
                val visibility: Int
                // The jump button is hidden only when the first visible position is 1 or less and
                // the presenter has no newer messages left. Examples: position 0 with newer
                // exhausted gives GONE; position 0 with more to load, or position 5, gives
                // VISIBLE.
                if (firstVisibleItemPosition <= 1 && chatRoomView.mPresenter.conversationState.isNewerExhausted()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
                chatRoomView.binding.goToLastMessageBtn.setVisibility(visibility)
            }
            8 -> reportExecuteAssetNull(b as DRETrackData)
            9 -> (b as DREEngine).start()
            10 -> (b as DRERecyclerView).registerPullToRefreshActionLambda()
            // The cast checks only that b is a Function0; its return value is discarded.
            11 -> (b as () -> Unit).invoke()
            12 -> (b as DREViewAbilityOfDreSearchResultModule).refreshPlaying()
            13 -> DREDrawerLayoutContainer.runScrollDrawerSetup(b as DREDrawerLayoutContainer)
            14 -> (b as ChatBotPresenter).requestChatMessages()
            15 -> {
                val manager = b as KycVideoManager
                val videoBytes: ByteArray?
                try {
                    // businessParameters is read from requestParams, or created if absent, then
                    // filled with statusCodes as colorSeq and statusChars as frameSeq. It is
                    // written back under the same key, so an existing object keeps its other
                    // fields.
                    var businessParameters = manager.requestParams.optJSONObject("businessParameters")
                    if (businessParameters == null) {
                        businessParameters = JSONObject()
                    }

                    businessParameters.put("colorSeq", manager.statusCodes.toString())
                    businessParameters.put("frameSeq", manager.statusChars.toString())
                    IvLogger.logAsync("EncoderFileManage", "colorSeq :${manager.statusCodes}")
                    IvLogger.logAsync("EncoderFileManage", "frameSeq :${manager.statusChars}")
                    manager.requestParams.put("businessParameters", businessParameters)
                } catch (e: Exception) {
                    // Encoding still finishes without the extra business parameters.
                }

                IvLogger.logAsync("EncoderFileManage", "Starting video encoding finish")
                // A null encoder and a throwing finish() both leave videoBytes null.
                val encoder = manager.encoder
                if (encoder == null) {
                    IvLogger.logAsync(
                        "EncoderFileManage",
                        "Cannot finish video: encoder is released or null"
                    )
                    videoBytes = null
                } else {
                    var finishedBytes: ByteArray?
                    try {
                        finishedBytes = encoder.finish()
                    } catch (e: Exception) {
                        IvLogger.logAsync(
                            "EncoderFileManage",
                            "finishEncoding error: ${e.message}"
                        )
                        finishedBytes = null
                    }

                    videoBytes = finishedBytes
                }

                // Null or zero-length output ends the branch: nothing is reported, signed or
                // saved.
                if (videoBytes != null && videoBytes.size != 0) {
                    val monitorType = Monitor.MonitorType.MEMVIDEO
                    // frameCnt is the length of statusChars, the same sequence stored as frameSeq
                    // above.
                    val frameCount = manager.statusChars.length
                    Monitor.monitorPerformance(
                        monitorType,
                        manager.productLine,
                        manager.userId,
                        "12.4.0",
                        manager.transactionId,
                        "frequency",
                        "frameCnt",
                        frameCount.toLong()
                    )
                    // memVidSize uses integer division, so 2,500,000 bytes report as 2441 KB and
                    // anything under 1024 bytes reports as 0.
                    Monitor.monitorPerformance(
                        monitorType,
                        manager.productLine,
                        manager.userId,
                        "12.4.0",
                        manager.transactionId,
                        "frequency",
                        "memVidSize",
                        (videoBytes.size / 1024).toLong()
                    )
                    IvLogger.logAsync(
                        "EncoderFileManage",
                        "Video encoding completed, size: ${videoBytes.size / 1024} KB"
                    )
                    // The flow entries go out in this order: stage "0" with 99999, then stage "1"
                    // with -1.
                    Monitor.monitorFlow(
                        monitorType,
                        manager.productLine,
                        manager.userId,
                        "12.4.0",
                        manager.transactionId,
                        "0",
                        99999,
                        manager.requestParams
                    )
                    Monitor.monitorFlow(
                        monitorType,
                        manager.productLine,
                        manager.userId,
                        "12.4.0",
                        manager.transactionId,
                        "1",
                        -1,
                        manager.requestParams
                    )
                    // With newLCFlow the signed bytes are saved instead of the raw ones. A missing
                    // key reads as false through optBoolean.
                    if (manager.requestParams.optBoolean("newLCFlow")) {
                        val signedBytes = LivenessProtection.signMedia(videoBytes)
                        // Stage "1" gets its 99999 entry only when signing returned more bytes
                        // than it was given. Stage "2" with -1 is logged in either case.
                        if (signedBytes.size > videoBytes.size) {
                            Monitor.monitorFlow(
                                monitorType,
                                manager.productLine,
                                manager.userId,
                                "12.4.0",
                                manager.transactionId,
                                "1",
                                99999,
                                manager.requestParams
                            )
                        }

                        Monitor.monitorFlow(
                            monitorType,
                            manager.productLine,
                            manager.userId,
                            "12.4.0",
                            manager.transactionId,
                            "2",
                            -1,
                            manager.requestParams
                        )
                        // The boolean from saveMp4File decides whether stage "2" also gets a 99999
                        // entry; a failed save leaves only the earlier entries.
                        if (manager.saveMp4File(signedBytes)) {
                            Monitor.monitorFlow(
                                monitorType,
                                manager.productLine,
                                manager.userId,
                                "12.4.0",
                                manager.transactionId,
                                "2",
                                99999,
                                manager.requestParams
                            )
                        }
                    } else {
                        // This path logs neither a stage "1" 99999 entry nor a stage "2" -1 entry,
                        // only the stage "2" 99999 entry after a successful save.
                        if (manager.saveMp4File(videoBytes)) {
                            Monitor.monitorFlow(
                                monitorType,
                                manager.productLine,
                                manager.userId,
                                "12.4.0",
                                manager.transactionId,
                                "2",
                                99999,
                                manager.requestParams
                            )
                        }
                    }
                }
            }
            16 -> (b as Runnable).run()
            17 -> {
                val listener = b as AnrBaseInfoListener
                // uptimeMillis stops during deep sleep, so this stamp compares only with other
                // uptime readings. With no baseInfoFile, the stamp is the only change. Otherwise
                // the file is rewritten through a LogBaseInfoWriter built on this listener.
                listener.lastUpdateTime = SystemClock.uptimeMillis()
                val file = AnrCommon.baseInfoFile
                if (file != null) {
                    file.writeTruncating(
                        LogBaseInfoWriter(listener)
                    )
                }
            }
            18 -> {
                val galleryView = b as GalleryView
                val progressView = galleryView.loadingView
                // With no loadingView the hide step is skipped.
                if (progressView != null) {
                    progressView.hide()
                }
            }
            19 -> {
                val helper = b as PlayerReporterData
                val timer = ReportTimer.getInstance()
                // Everything goes to the timer's handler. The t0 task runs first and the report
                // task second, in posting order, and tickRunnable follows about 1000 ms later.
                // Both timers come from getInstance().
                timer.startTime = SystemClock.uptimeMillis()
                timer.handler.post(androidx.camera.core.t0(timer, 17))
                timer.handler.postDelayed(timer.tickRunnable, 1000L)
                val reportTimer = ReportTimer.getInstance()
                val reportTask = com.facebook.appevents.c(helper, 15)
                reportTimer.handler.post(reportTask)
            }
            else -> {
                val finder = b as GuidePageFinder
                // lastPos advances before the bounds check. Example: an adapter with 5 items and
                // lastPos 4 gives 5, and 5 <= 5, so onGuideFail runs and canScroll turns false.
                finder.lastPos = finder.lastPos + 1
                var itemCount: Int?
                val adapter = finder.rv?.adapter
                if (adapter != null) {
                    val count = adapter.itemCount
                    itemCount = count
                } else {
                    // With no RecyclerView or adapter the count is unknown, so the else branch
                    // runs: findTarget(false) is still called and the scroll does nothing.
                    itemCount = null
                }

                if (itemCount != null && itemCount <= finder.lastPos) {
                    finder.onGuideFail.invoke()
                    finder.canScroll = false
                } else {
                    finder.findTarget(false)
                    finder.rv?.smoothScrollToPosition(
                        finder.lastPos
                    )
                }
            }
        }
    }
}
