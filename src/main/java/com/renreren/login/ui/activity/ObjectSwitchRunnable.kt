/*
 * Runs one of seventeen small tasks on a single target object, chosen by taskKind. The tasks
 * include restoring the login form, finishing dialogs or traces, showing the keyboard, updating
 * download progress, clearing loading views, writing an ANR stub file and invoking plain Kotlin
 * functions. Each branch casts target to the type it needs, so the caller must pair kind and
 * target, since a mismatch throws ClassCastException when the task runs. Every branch returns
 * after its work, so exactly one task runs per call.
 */
package com.renreren.login.ui.activity

import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.facebook.login.DeviceAuthDialog
import com.google.firebase.perf.metrics.AppStartTrace
import com.ixtefen.reactpush.util.SyncStatus
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.instantmodule.asyncstorage.DREMMKVAsyncStorageModule
import com.dalveren.app.network.http.util.HttpClientUtil
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.ReactPushCallback
import com.dalveren.app.react.dagger2.ReactDaggerComponent
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PFBStatus
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView
import com.dalveren.app.ui.webview.WebViewActivity
import com.dalveren.filepreviewv2.pdf.PdfPreviewView
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.reportAudioRecordReadWaitTime
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.anr.business.AnrTask
import com.dalveren.luban.module.anr.business.PortalInfoFieldWriter
import com.dalveren.luban.module.anr.business.PortalWriteFailLogger
import com.dalveren.shpssdk.display.DisplayMonitor
import com.dalveren.sz.mmsimageprocessor.MmsImageProcessorModule
import com.ixbevo.basesdk.loading.LoadingHelper
import java.io.File

class ObjectSwitchRunnable(
    val target: Any,
    val taskKind: Int
) : Runnable {

    override fun run() {
        when (taskKind) {
            0 -> {
                // Posted by LandingGuideCallback.onComplete: back from the welcome state to the
                // plain form. This version's screen carries the inputs on both panels, so only the
                // panels switch and the form's phone input takes the focus.
                val activity = (target as LandingGuideCallback).activity
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                activity.isLoginInProgress = false
                activity.movableLayout.visibility = View.VISIBLE
                activity.welcomePanel.visibility = View.GONE
                activity.phoneInputView.requestFocus()
                return
            }

            1 -> {
                DeviceAuthDialog.g(target as DeviceAuthDialog)
                return
            }

            2 -> {
                // The HLS sample stream wrapper's posted maybeFinishPrepare; the library keeps
                // the class and the method package-private.
                target.javaClass.getDeclaredMethod("maybeFinishPrepare")
                    .apply { isAccessible = true }
                    .invoke(target)
                return
            }

            3 -> {
                AppStartTrace.a(target as AppStartTrace)
                return
            }

            4 -> {
                (target as ReactDaggerComponent).bundleProvider.get().sync(ReactPushCallback())
                return
            }

            5 -> {
                val view = target as View
                // Focus is requested first because the input method shows the keyboard for the
                // focused view; flag 1 is SHOW_IMPLICIT. If the service lookup returns null, the
                // view still gains focus but no keyboard appears.
                view.requestFocus()
                val inputMethodManager =
                    ShopeeApplication.get().getSystemService("input_method") as InputMethodManager?
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 1)
                }
                return
            }

            6 -> {
                (target as JSCCallback).call()
                return
            }

            7 -> {
                val loadingActivity = target as DynamicFeatureLoadingActivity
                // Stage 0 shows moduleProgress, stage 1 shows bundleProgress, and stage 2 shows
                // their average. Stages 0 and 2 finish only when sessionStatus is also 5, while
                // stage 1 needs only bundleProgress at 100. Any other stage does nothing.
                when (loadingActivity.downloadType) {
                    0 -> {
                        loadingActivity.rnDownloader?.updateProgress(loadingActivity.moduleProgress, true)
                        if (loadingActivity.moduleProgress == 100 && loadingActivity.sessionStatus == 5) {
                            loadingActivity.finishWithDelay()
                        }
                    }

                    1 -> {
                        loadingActivity.rnDownloader?.updateProgress(loadingActivity.bundleProgress, false)
                        if (loadingActivity.bundleProgress == 100) {
                            loadingActivity.finishWithDelay()
                        }
                    }

                    2 -> {
                        // Integer division: moduleProgress 100 and bundleProgress 99 average to
                        // 99, so stage 2 finishes only when both reach 100.
                        val progress = (loadingActivity.moduleProgress + loadingActivity.bundleProgress) / 2
                        loadingActivity.rnDownloader?.updateProgress(progress, true)
                        if (progress == 100 && loadingActivity.sessionStatus == 5) {
                            loadingActivity.finishWithDelay()
                        }
                    }
                }
                return
            }

            8 -> {
                val statusView = target as PfbStatusView
                // The client is refreshed before the status item is added, so if refreshClient
                // throws, no item is shown.
                HttpClientUtil.refreshClient()
                statusView.addItem(PFBStatus("PFB Selected ", SyncStatus.SUCCESS))
                return
            }

            9 -> {
                val callback = target as WebViewActivity.PageLoadCallback
                // The page is shown and the error view hidden, then the tagged loading indicator
                // is removed and pull-to-refresh is stopped.
                callback.activity.contentView.visibility = View.VISIBLE
                callback.activity.errorView.visibility = View.GONE
                val activity = callback.activity
                LoadingHelper.removeLoading(activity.loadingTag)
                activity.refreshLayout.isRefreshing = false
                return
            }

            10 -> {
                val previewView = target as PdfPreviewView
                previewView.binding.loadingView.visibility = View.GONE
                return
            }

            11 -> {
                reportAudioRecordReadWaitTime(target as DRETrackData)
                return
            }

            12 -> {
                FrameManager.removeListener(target as FrameManager.OnFrameChangeListener)
                return
            }

            13 -> {
                val file = target as File
                try {
                    LLog.info("ANR_Task", "delay save anr stub file")
                    // The null arguments and 44 are passed to the builder as given, with only the
                    // page info collected at this point.
                    val info = AnrTask.AnrReportBuilder.build(
                        null,
                        PortalDataCollector.createPageInfo(),
                        null,
                        44
                    )
                    // runCatching keeps a failure while setting the point id or the version from
                    // stopping the file write, and the safe calls skip the step when there is no
                    // first entry or no commonInfo.
                    runCatching {
                        info.entries?.get(0)?.commonInfo?.let { commonInfo ->
                            commonInfo.setPointId(CommonInfo.PointId.AndroidANR)
                            commonInfo.updateCcmsVersion()
                        }
                    }
                    file.tryAppendWriter(PortalInfoFieldWriter(info), PortalWriteFailLogger)
                    LLog.info("ANR_Task", "write portal json file success!")
                } catch (e: Throwable) {
                    LLog.error("ANR_Task", "preparePortalInfoStubFileAsync, err: ${e.message}")
                }
                return
            }

            14 -> {
                // The monitor's poll runnable is run directly on the current thread, not posted.
                DisplayMonitor.getPollRunnable(target as DisplayMonitor).run()
                return
            }

            15 -> {
                // The image processor's posted task (its worker thread runs it).
                (target as Function0<*>).invoke()
                return
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Any?, *>).invoke(null)
                return
            }
        }
    }
}
