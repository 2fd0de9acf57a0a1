/*
 * Runs one of several unrelated startup and UI tasks on the calling thread, chosen by taskId. Id 0
 * re-enters CookieDialogManager.scheduleDialog, which forms the consent polling loop. Ids 1 to 6
 * refresh the home view, show the next toast, sync contacts, show an engine-mismatch toast, report
 * foldable state or pre-start handler threads. Any other id initializes the tracker.
 */
package com.dalveren.app.ui.cookie

import android.os.HandlerThread
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.design.toast.ToastManager
import com.dalveren.friends.phonecontact.service.GetContactService
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.fold.FoldDetector
import com.dalveren.luban.common.utils.device.fold.FoldStateMonitor
import com.dalveren.luban.common.utils.device.fold.SensorEventBuilder
import com.dalveren.luban.common.utils.device.fold.FoldableStatusCollector
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.shopeetracker.ShopeeTracker
import java.lang.ref.Reference

class CookieTaskRunnable2(val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                CookieDialogManager.scheduleDialog()
            }

            1 -> {
                val viewRef: Reference<*>? = NativeHomeRefreshManager.homeViewRef
                // The home view is held through a reference, so a missing or cleared one skips the
                // refresh.
                if (viewRef != null) {
                    val view = viewRef.get() as NativeHomeView?
                    if (view != null) {
                        NativeHomeView.refresh(view, true, 2)
                    }
                }
            }

            2 -> {
                ToastManager.showNext()
            }

            3 -> {
                GetContactService.runSyncShopeeFriends()
            }

            4 -> {
                DREManifestUtil.showEngineMismatchToast()
            }

            5 -> {
                val context = AppContext.context
                if (context != null) {
                    try {
                        // The stored flag defaults to true and is cleared only after
                        // reportFoldableStatus returns. After one successful report it is not
                        // repeated while the stored flag survives, and a failure leaves the flag
                        // set so a later run retries.
                        val needReport = MmkvManager.getBoolean("need_report_foldable", true) ?: true
                        LLog.verbose("FoldableStatusCollector", "tryReportDeviceFoldable, needReport: $needReport")
                        if (needReport) {
                            val foldableResult = FoldDetector.detectFoldSupport(context)
                            val isDeviceFoldable: Boolean = foldableResult.first
                            val source = foldableResult.second
                            val foldInfo = SensorEventBuilder(isDeviceFoldable, source, context)
                            FoldableStatusCollector.reportFoldableStatus(foldInfo)
                            MmkvManager.putValue("need_report_foldable", false)
                            LLog.verbose("FoldableStatusCollector", "tryReportDeviceFoldable, foladble: $isDeviceFoldable")
                            MmkvManager.putValue("is_device_foldable", isDeviceFoldable)
                        }
                    } catch (e: Throwable) {
                        // Any throwable from detection or reporting is logged and does not stop
                        // the monitor registration below.
                        LLog.printThrowable("FoldableStatusCollector", e)
                    }
                }
                // Registered on every run of task 5, whether or not the report happened or the
                // context was null.
                AppLifeCircleMgr.register(FoldStateMonitor.lifecycleCallback.value)
                val commonConfig = CcmsApmConfig.commonConfig
                // A missing config yields 0, so in that case the collector is not added as an
                // observer.
                val sampleRate = commonConfig?.foldingStateChangedSampleRate ?: 0
                // A rate of 100 or more always samples, 0 or less never does
                val sampled = sampleRate >= 100 ||
                    (sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate)
                if (sampled) {
                    val observer = FoldableStatusCollector.collector
                    runCatching {
                        FoldStateMonitor.observers.add(observer)
                    }
                }
            }

            6 -> {
                val threadCount = PreStartHandlerThreadUt.maxRetainedThreads
                // Threads are named with indices 0 to threadCount minus 1. A count of 0 or less
                // starts none but still sets preStarted to true.
                for (index in 0 until threadCount) {
                    val thread = HandlerThread("luban_pre_created_handler_thread_$index")
                    PreStartHandlerThreadUt.preStartedThreads.add(thread)
                    PreStartHandlerThreadUt.startThread(thread)
                }
                PreStartHandlerThreadUt.preStarted = true
                LLog.verbose("PreStartHandlerThreadUt", "${PreStartHandlerThreadUt.maxRetainedThreads} HandlerThread has pre started")
            }

            else -> {
                // Reached by every id outside 0 to 6, including negative ones.
                ShopeeTracker.initialize()
            }
        }
    }
}
