/*
 * Runs one of several deferred actions chosen by the integer kind, casting the untyped target and
 * argument to the types that branch expects, so a mismatched pair fails with a ClassCastException
 * when the runnable executes, not when it is built. Most branches forward the pair to one call:
 * they remove or re-register a view or message listener, deliver a callback result, or pass a
 * network change on. The larger branches fill ANR diagnostic info and then rate-limit background
 * work, and close out a failed upload exactly once. Kinds 0 to 15 each have a branch, and any
 * other value, negative ones included, falls through to the proxy-change handler.
 */
package androidx.camera.core

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.camera.camera2.internal.i3
import androidx.camera.core.impl.a1
import androidx.fragment.app.strictmode.c
import androidx.fragment.app.strictmode.m
import app.text.SpanTextFormatter
import com.renreren.common.thread.MainThreadPoster
import com.chinanetcenter.wcs.android.entity.a
import com.facebook.react.bridge.Promise
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.dalveren.addon.networkinfo.bridge.react.RNNetworkInfoModuleV2
import com.dalveren.app.cws.CwsContentActivity
import com.dalveren.app.cws.net.CwsResponse
import com.dalveren.app.dynamic.activity.DynamicBaseListActivity
import com.dalveren.app.safemode.data.api.serialize.IssueGsonHolder
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.lcp.ViewTreeTraversalListener
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.anr.business.AnrBaseInfoListener
import com.dalveren.luban.module.looper.business.monitor.MessageMonitor
import com.dalveren.luban.module.looper.data.ExecutedMessageInfo
import com.dalveren.luban.module.rnlag.business.RNLagTask
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.sdkmanager.AttachUploadCallback
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager.UploadError
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.merge_common.services.message.MessageReceiver
import com.ixbevo.message_center.MessageCenterManager
import org.chromium.net.ProxyChangeListener

/**
 * Runs one of several posted actions, selected by [kind], on [target] and [argument].
 */
class g0(val kind: Int, val target: Any?, val argument: Any?) : Runnable  {
    /**
     * Does all of its work on whatever thread runs this runnable; nothing is returned, and
     * exceptions from a branch propagate to that thread's caller.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Calls d() on the target first, then on the argument only when the argument is
                // non-null.
                val t: d2 = target as d2
                val c: d2? = argument as d2?
                t.d()
                c?.d()
            }

            1 -> {
                val t: o1 = target as o1
                // The argument receives the target as its parameter.
                val c: a1.a = argument as a1.a
                c.a(t)
            }

            2 -> {
                val t: c.c = target as c.c
                val c: m = argument as m
                // Throws the argument on the executing thread instead of returning normally; the
                // cast target is not used.
                throw c
            }

            3 -> {
                val t: DrmSessionEventListener.EventDispatcher = target as DrmSessionEventListener.EventDispatcher
                val c: DrmSessionEventListener = argument as DrmSessionEventListener
                // Fires the restored-keys event on the given listener, using the window index and
                // media period id carried by the dispatcher.
                c.onDrmKeysRestored(t.windowIndex, t.mediaPeriodId)
            }

            // The promise is the target and the module is the argument, the reverse of their order
            // in the call.
            4 -> RNNetworkInfoModuleV2.runGetWifiInfo(target as Promise, argument as RNNetworkInfoModuleV2)
            5 -> {
                var t: CwsContentActivity = target as CwsContentActivity
                var c: CwsResponse = argument as CwsResponse
                t.traceKey
                val response = IssueGsonHolder.gson.toJson(c)
                // Hands the response to the activity that requested it; the serialized JSON string
                // built just above is not passed along.
                t.notifyDataReady(c)
            }

            6 -> {
                val t: Activity = target as Activity
                val c: DynamicBaseListActivity = argument as DynamicBaseListActivity
                // Removes the loading indicator from the target activity, then cancels the list
                // activity's pending camera helper task on the shared main-thread poster.
                LoadingHelper.removeLoading(t)
                val mainThreadPoster = MainThreadPoster.getInstance()
                mainThreadPoster.cancel(c.cameraHelper)
            }

            7 -> {
                val t: View = target as View
                val c: FrameManager = argument as FrameManager
                // Detaches the frame manager from the view's draw callbacks; this only affects the
                // observer the view returns at this moment.
                t.getViewTreeObserver().removeOnDrawListener(c)
            }

            8 -> {
                val t: Activity = target as Activity
                val c: ViewTreeTraversalListener = argument as ViewTreeTraversalListener
                val decorView: View = t.getWindow().getDecorView()
                val viewTreeObserver: ViewTreeObserver? = decorView.getViewTreeObserver()
                // Removing before adding keeps the listener registered at most once, even if this
                // runs repeatedly. Any exception, such as from an observer that is no longer
                // alive, is swallowed, so the listener may simply end up unregistered.
                runCatching {
                    viewTreeObserver?.removeOnGlobalLayoutListener(c)
                    viewTreeObserver?.addOnGlobalLayoutListener(c)
                }
            }

            9 -> {
                val t: ExtraInfoType = target as ExtraInfoType
                val c: AnrBaseInfoListener = argument as AnrBaseInfoListener
                // Each type refreshes only its own fields on baseInfo; when baseInfo is null every
                // safe-call assignment is skipped and nothing is recorded, but the rate-limit
                // check below still runs.
                when (t) {
                    ExtraInfoType.PAGE_ID -> {
                        c.baseInfo?.pageId = PageTrackerRegistry.getActiveTracker().getPageId()
                        c.baseInfo?.fromPage = PageTrackerRegistry.getActiveTracker().getPageTag()
                        c.baseInfo?.userId = AppUtils2.getUserId2()
                        c.baseInfo?.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                        c.baseInfo?.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                        // Falls back to zero bundles when no host bridge is available.
                        c.baseInfo?.rnBundleCount = (
                            AppUtils2.hostBridge?.getBundleCount() ?: 0
                        )
                        c.baseInfo?.rnBundleVersion = AppUtils2.getBundleVersion2()
                        c.baseInfo?.deviceId = AppUtils2.getDeviceId3()
                        c.baseInfo?.let {
                            // dreVersion becomes an empty string when the active tracker has no
                            // live activity or when there is no host bridge.
                            val activity = PageTrackerRegistry.getActiveTracker().getActivityRef()?.get() as Activity?
                            it.dreVersion = (
                                if (activity != null)
                                    AppUtils2.hostBridge?.getDreBundleVersion(activity) ?: ""
                                else
                                    ""
                            )
                        }
                    }

                    ExtraInfoType.BREAD_CRUMB -> {
                        c.baseInfo?.breadCrumbs = PortalDataCollector.getBreadcrumbs()
                        c.baseInfo?.userId = AppUtils2.getUserId2()
                        c.baseInfo?.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                        c.baseInfo?.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                    }

                    ExtraInfoType.FOREGROUND -> {
                        c.baseInfo?.isForeground = AppForegroundMgr.isForeground
                        // The foreground timestamp is refreshed only while in the foreground; in
                        // the background the earlier value stays in place.
                        if (AppForegroundMgr.isForeground) {
                            c.baseInfo?.lastEnteredForegroundMs = SystemClock.uptimeMillis()
                        }

                        c.baseInfo?.userId = AppUtils2.getUserId2()
                        c.baseInfo?.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                        c.baseInfo?.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                    }

                    ExtraInfoType.ACTIVITY_INFO -> {
                        c.baseInfo?.ActivityInfo = PortalDataCollector.collectLogInfo()
                    }

                    ExtraInfoType.NETWORK_STATUS -> {
                        c.baseInfo?.networkStatus = NetworkUtils2.getNetworkStatusName()
                        // Stores the network status as both a display name and a numeric value, so
                        // consumers can compare without parsing the name.
                        c.baseInfo?.networkStatusOrdinal = (
                            NetworkUtils2.getNetworkType().statusValue
                        )
                    }

                    ExtraInfoType.USER_ID -> {
                        c.baseInfo?.userId = AppUtils2.getUserId2()
                    }

                    ExtraInfoType.SESSION -> {
                        c.baseInfo?.session = PortalDataCollector.getSessionInfo()
                    }

                    ExtraInfoType.MEMORY -> {
                        c.baseInfo?.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                    }

                    ExtraInfoType.STORAGE -> {
                        c.baseInfo?.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                    }

                    else -> {
                        // Unrecognized types change no fields but still reach the rate-limit check
                        // below.
                        LLog.print("ANR_Common", "unknown type, skip")
                    }

                }
                // A lastUpdateTime of zero or less means no earlier update and always schedules.
                // Otherwise work is skipped while less than delayMillis has passed: with
                // lastUpdateTime 1000, now 1300 and delayMillis 500, the 300 ms gap is under 500,
                // so it is skipped. The field assignments above have already happened either way;
                // only the background dispatch is suppressed.
                if (
                    c.lastUpdateTime > 0L &&
                    SystemClock.uptimeMillis() - c.lastUpdateTime < c.delayMillis
                ) {
                    LLog.print("ANR_Common", "skip for frequently update")
                } else {
                    // Schedules the follow-up for the listener on the IO thread pool, not the
                    // calling thread.
                    ThreadPoolUtils.executeIo(i3(c, 17))
                }
            }

            10 -> {
                val t: MessageMonitor = target as MessageMonitor
                val c: ExecutedMessageInfo = argument as ExecutedMessageInfo
                // Appends the executed message to the monitor's pending queue for later
                // processing.
                t.pendingMessages.offer(c)
            }

            11 -> {
                val t: RNLagTask = target as RNLagTask
                val c: Activity = argument as Activity
                // Clears the scroll-detection state for the activity before frame monitoring
                // starts.
                t.updateNoDetectScrolling(c, null)
                val collector = t.fpsCollector
                // With no FPS collector nothing is monitored; the base-activity flag defaults to
                // false when there is no host bridge.
                if (collector != null) {
                    collector.startMonitor(
                        c,
                        null,
                        AppUtils2.hostBridge?.isBaseActivity(c) ?: false
                    )
                }
            }

            12 -> {
                val t: AttachUploadCallback = this.target as AttachUploadCallback
                val c: a = this.argument as a
                val uploadTask: WsUploadManager = t.uploadTask
                // The completed flag makes this failure path run once per upload task; later
                // callbacks only log and return.
                if (uploadTask.completed) {
                    val logger: UploadLogger = uploadTask.logger
                    UploadLogger.log2(
                        "debug", "MMSGU_WSManager", "WSUploadManager",
                        "uploadFile_onSliceUploadFailured", "has received callback from ws, return directly!",
                        SpanTextFormatter.currentThreadName(logger)
                    )
                } else {
                    // Set before branching, so a duplicate callback arriving afterwards is
                    // rejected by the check above, whichever branch this run takes.
                    uploadTask.completed = true
                    var logger: UploadLogger
                    // A cancelled upload reports a user cancel in place of the error message the
                    // failure callback carries.
                    if (uploadTask.cancelled) {
                        logger = uploadTask.logger
                        UploadLogger.log2(
                            "debug", "MMSGU_WSManager", "WSUploadManager", "uploadAttachFile_onUploadFailured",
                            "upload have been canceled, msg:" + c.a(), SpanTextFormatter.currentThreadName(logger)
                        )
                        val set = HashSet<String>()
                        set.add("user cancel")
                        // The result is stored on the task before the listener is told, so it is
                        // there even when no listener is set.
                        uploadTask.uploadResult = WsUploadManager.buildResult(uploadTask, false, false, set)
                        val listener = uploadTask.listener
                        if (listener != null) {
                            listener
                                .onUploadFinished(uploadTask.uploadResult, UploadError.UploadCancel)
                        }
                    } else {
                        logger = uploadTask.logger
                        UploadLogger.log2(
                            "debug", "MMSGU_WSManager", "WSUploadManager", "uploadAttachFile_onUploadFailured",
                            "errMsg:" + c.a(), SpanTextFormatter.currentThreadName(logger)
                        )
                        val errors = HashSet<String>()
                        // The failure's message becomes the single entry in the error set.
                        val errorMessage: String = c.a()
                        errors.add(errorMessage)
                        uploadTask.uploadResult = WsUploadManager.buildResult(uploadTask, false, false, errors)
                        val listener = uploadTask.listener
                        if (listener != null) {
                            // Reports the attach-file failure with the same result that was just
                            // stored on the task.
                            listener
                                .onUploadFinished(uploadTask.uploadResult, UploadError.UploadAttachFileFailed)
                        }
                    }
                }
            }

            // The target string is delivered as the success value of the callback passed as the
            // argument.
            13 -> (argument as ICallback<String>).onSuccess(target as String)
            14 -> {
                val t: DownloadManagerMonitor.MonitorCallbackHandler = target as DownloadManagerMonitor.MonitorCallbackHandler
                val c: Map<String, TaskInfo> = argument as Map<String, TaskInfo>
                // Forwards the whole task map, keyed by string, to the handler's listener
                // unchanged.
                t.listener.onTaskListChange(c)
            }

            15 -> {
                val t: MessageCenterManager = target as MessageCenterManager
                val c: MessageReceiver = argument as MessageReceiver
                // Unregisters the receiver from the manager's listener collection.
                t.listeners.remove(c)
            }

            else -> ProxyChangeListener.a(target as ProxyChangeListener, argument as Intent)
        }
    }
}
