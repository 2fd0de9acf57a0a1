/*
 * Runs one deferred action against a single untyped target, picked by actionId. Ids 0 through 10
 * each cast target to the one type their branch needs, and every other id falls to the
 * frame-capture branch. An id paired with the wrong target therefore throws ClassCastException
 * when the Runnable runs, not when it is built. No state is shared between runs; each run reads
 * only the two constructor values.
 */
package com.ixtefen.reactpush.v1.load

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.google.android.exoplayer2.source.e0
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.v
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.network.diagnosis.NetDiagnosisTask
import com.dalveren.app.ui.auth2.flow.FlowController
import com.dalveren.app.ui.auth2.flow.FlowStateManager
import com.dalveren.filepreviewv2.rn.RnPdfPreviewView
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.dre.base.LoadAssetManager
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.shopeetracker.mmp.MMPUtilSendActionFirstOpenApp
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener

class ActionDispatcher(
    val target: Any?,
    val actionId: Int,
) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                // The end of a load (finishLoading): its success was told by renderWhenReady.
                (target as BundleLoadListener).onEndLoading()
            }
            1 -> {
                (target as e0).F = true
            }
            2 -> {
                val context = (target as FirebaseMessaging).d
                // The preference lookup uses the application context when there is one, and
                // otherwise the context itself.
                val appContext = context.applicationContext ?: context
                // A true proxy_notification_initialized flag in the Firebase messaging preferences
                // ends the branch before any manifest reading or scheduling.
                if (appContext.getSharedPreferences(
                        "com.google.firebase.messaging",
                        Context.MODE_PRIVATE
                    ).getBoolean("proxy_notification_initialized", false)
                ) {
                    // No need to initialize since we've already initialized.
                    return
                }
                // This executor runs each task immediately on the thread that submits it, with no
                // queue and no thread switch.
                val executor = java.util.concurrent.Executor { it.run() }
                // Delegation stays on unless the manifest metadata carries this key with a false
                // value.
                var delegationEnabled = true
                try {
                    val applicationContext = context.applicationContext
                    val packageManager = applicationContext.packageManager
                    if (packageManager != null) {
                        val applicationInfo = packageManager.getApplicationInfo(
                            applicationContext.packageName,
                            PackageManager.GET_META_DATA
                        )
                        if (applicationInfo != null) {
                            val metaData = applicationInfo.metaData
                            // Both checks are needed: the metadata bundle is null when none is
                            // declared, and the key test keeps an absent key from reading as
                            // false.
                            if (metaData != null &&
                                metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                            ) {
                                delegationEnabled = applicationInfo.metaData
                                    .getBoolean("firebase_messaging_notification_delegation_enabled")
                            }
                        }
                    }
                } catch (ignored: PackageManager.NameNotFoundException) {
                    // Missing package info keeps delegation enabled
                }
                // Below Android Q nothing is scheduled. From Q on, the context, the delegation
                // flag and a fresh completion source go to ExecutorProxy with the inline executor.
                if (!PlatformVersion.isAtLeastQ()) {
                    Tasks.forResult(null)
                } else {
                    val completionSource: TaskCompletionSource<Void> = TaskCompletionSource()
                    ExecutorProxy.execute(v(context, delegationEnabled, completionSource), executor)
                    completionSource.task
                }
            }
            3 -> {
                (target as NetDiagnosisTask).run {
                    data.internetDetect.apply {
                        val testUrl = "https://mall.market.example/"
                        // Stripping the scheme and every slash leaves only the host: the text
                        // after :// still ends in a slash, which the replace removes.
                        host = testUrl.substringAfter("://", testUrl)
                            .replace("/", "")
                        // Three rounds with codes 0, 1 and 2, each appending its own result item,
                        // so one run adds three items to the list.
                        for (i in 0..2) {
                            val item = NetDiagnosisTask.resolveAndPing(this)
                            item.code = i
                            items.add(item)
                        }
                    }
                    stepCount++
                }
            }
            4 -> {
                val controller = target as FlowController
                // The reset runs only when the controller has no activity and has not been
                // superseded before. Setting superseded first keeps a second run from clearing the
                // manager again.
                if (controller.getActivity() == null && !controller.superseded) {
                    controller.superseded = true
                    // Reset the flow held by the central state manager
                    FlowStateManager.current?.reset()
                    FlowStateManager.current = null
                }
            }
            5 -> {
                (target as RnPdfPreviewView).run {
                    // Measuring at the current width and height with EXACTLY, then laying out at
                    // the current bounds, re-runs this view's measure and layout at once without
                    // changing its size or position.
                    val msw = View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.EXACTLY
                    )
                    val msh = View.MeasureSpec.makeMeasureSpec(
                        height,
                        View.MeasureSpec.EXACTLY
                    )
                    measure(msw, msh)
                    layout(left, top, right, bottom)
                }
            }
            6 -> {
                // When no tracker adapter is registered, the data is dropped without error.
                DREAdapter.getTrackerAdapter()?.reportTrackData(target as DRETrackData)
            }
            7 -> {
                LoadAssetManager.getAndExecuteTask(target as String)
            }
            8 -> {
                (target as DRERecyclerView).removeOnScrollEndLambda()
            }
            9 -> {
                // Skipping the call when a layout is already pending avoids marking the view and
                // its parents dirty again.
                if (!(target as View).isLayoutRequested) {
                    target.requestLayout()
                }
            }
            10 -> {
                MMPUtilSendActionFirstOpenApp.sendAction(0, target as EventDataSource)
            }
            else -> {
                (target as FrameCaptureListener).onCapture(
                    "-1004",
                    "Operation Not Supported"
                )
            }
        }
    }
}
