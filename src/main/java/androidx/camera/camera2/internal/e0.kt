/*
 * Runs one of several unrelated deferred jobs, chosen by the kind number in a_5, after casting the
 * two payloads b_5 and c_4 to the types that job needs. The jobs include detaching use cases from
 * a k0 and possibly closing it, resolving promise callbacks, and patching a provider's application
 * info. Others re-register a scroll listener and report an upload result before moving to the next
 * file. Each branch reads only its two payloads and the objects they reach, and any kind without
 * its own branch goes to the risk token poll.
 */
package androidx.camera.camera2.internal

import android.content.pm.ApplicationInfo
import android.content.pm.ProviderInfo
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.View
import androidx.camera.core.h
import androidx.camera.core.impl.a2
import androidx.core.util.Consumer
import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.google.android.exoplayer2.video.n
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.shortcut.bridge.react.ShortcutHelper
import com.dalveren.addon.shortcut.proto.ShortcutResponse
import com.dalveren.app.dre.container.DREChatConfigManager
import com.dalveren.app.startup.LaunchTrackingProvider as SplitDirsHolder
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl
import com.dalveren.livechat.chatcore.ChatCoreManager
import com.dalveren.livechat.chatcore.entity.SendDataEntity
import com.dalveren.luban.common.fps.ScrollFpsTracker
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient as SignalingReporter
import com.dalveren.mms.mmsgenericuploader.uploader.UploadFileTask as NextTaskRunnable
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter as ReportResultCallback
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploader as UploadDispatcher
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult as UploadTask
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil as UploadReporter
import com.dalveren.react.modules.imageviewv2.ShopeeImageView as ReactImageViewV2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthResponse
import com.dalveren.shpssdk.SPSType
import com.dalveren.shpssdk.risk.RiskTokenManager2
import com.ixbevo.network.gateway.api.GatewayCallback
import kotlin.jvm.functions.Function0
import app.text.SpanTextFormatter

/**
 * a_5 selects the branch, and b_5 and c_4 are its two payloads, set once in the constructor.
 */
class e0 constructor(@JvmField val a_5: Int, @JvmField val b_5: Any?, @JvmField val c_4: Any?) : Runnable {

    override fun run() {
        when (a_5) {
            0 -> {
                val camerasession = b_5 as k0
                val tasks = c_4 as List<k0.g>

                // Collects the ids removed on this run, so the detach work below happens only when
                // at least one id actually went away.
                val removedUseCases = ArrayList<String>()
                for (entry in tasks) {
                    val attached = camerasession.a_5
                    val surfaceID = entry.c()
                    // An entry is removed only if attached.a holds its id and the stored a2.a_2
                    // has b set. Ids absent from the map, or with b false, are left as they are.
                    if (attached.a.containsKey(surfaceID) && (attached.a[surfaceID] as a2.a_2).b) {
                        attached.a.remove(entry.c())
                        removedUseCases.add(entry.c())
                    }
                }

                // When nothing was removed, the branch ends here and the k0 is untouched.
                if (!removedUseCases.isEmpty()) {
                    camerasession.p("Use cases [" + TextUtils.join(", ", removedUseCases) + "] now DETACHED for camera")
                    camerasession.m()
                    // If a_5.b() still returns entries after m(), G and z run, w runs only in
                    // state OPENED, and the closing steps below are skipped.
                    if (camerasession.a_5.b().isNotEmpty()) {
                        camerasession.G()
                        camerasession.z()
                        if (camerasession.e_3 == k0.e.OPENED) {
                            camerasession.w()
                        }
                        return
                    }
                   // Reached only when a_5.b() is empty. These calls on h, z and u run before the
                   // state switch, whatever the current state.
                   camerasession.h.g()
                   camerasession.z()
                   camerasession.h.p(false)
                   camerasession.m = camerasession.u()
                   camerasession.p("Closing camera.")
                    // e_3 decides the close step; for example, OPENED moves to CLOSING and then
                    // calls n().
                    when (camerasession.e_3) {
                        k0.e.PENDING_OPEN -> {
                            // Going from PENDING_OPEN straight to INITIALIZED requires k to be
                            // null, otherwise checkState throws.
                            androidx.core.util.Preconditions.checkState(camerasession.k == null)
                            camerasession.A(k0.e.INITIALIZED)
                        }
                        k0.e.OPENED -> {
                            camerasession.A(k0.e.CLOSING)
                            camerasession.n()
                        }
                        k0.e.OPENING, k0.e.REOPENING -> {
                            // i.a() is read before the move to CLOSING, and only a true result
                            // leads to the t() check and q().
                            val release = camerasession.i.a()
                            camerasession.A(k0.e.CLOSING)
                            if (release) {
                                androidx.core.util.Preconditions.checkState(camerasession.t())
                                camerasession.q()
                            }
                        }
                        else -> {
                           // Any other state changes nothing beyond the p call naming that state.
                           camerasession.p("close() ignored due to being in state: ${camerasession.e_3}")
                        }
                    }
                }
            }
            1 -> (b_5 as Consumer<h>).accept(h(3, c_4 as Surface?))

            2 -> OnDeviceProcessingManager.b(b_5 as String?, c_4 as AppEvent?)

            3 -> {
                val holder = b_5 as n.a_2
                holder.b.a(c_4 as String?)
            }
            4 -> {
                val callback = b_5 as PromiseCallback<ApiResult<ShortcutResponse>>
                val shortcutHelper = c_4 as ShortcutHelper
                // Any Throwable, not only an Exception, becomes a failure result, and a null
                // localized message becomes an empty string. The callback is therefore always
                // resolved and never rejected.
                try {
                    val translator = shortcutHelper.shortcutManager.getShortcuts()
                    callback.resolve(
                        ApiResult.successWithData(
                            ShortcutResponse(
                                translator
                            )
                        )
                    )
                } catch (throwable: Throwable) {
                    callback.resolve(
                        ApiResult.failureWithMessage(
                            throwable.localizedMessage ?: ""
                        )
                    )
                }
            }
            5 -> DREChatConfigManager.runOnHandler(b_5 as Function0<*>?, c_4 as Handler?)

            6 -> {
                val fields = b_5 as SplitDirsHolder
                val info = c_4 as ProviderInfo?
                val applicationInfo: ApplicationInfo? = info?.applicationInfo
                // Fill in split source dirs only where the provider's application info has none
                val splitPublicSourceDirs = applicationInfo?.splitPublicSourceDirs
                // A null provider info or application info skips both steps, and an empty array
                // counts as unset. Each array is checked on its own, so one can be filled while
                // the other is kept.
                if ((splitPublicSourceDirs == null || splitPublicSourceDirs.isEmpty()) && applicationInfo != null) {
                    applicationInfo.splitPublicSourceDirs = fields.splitPublicSourceDirs
                }
                val splitSourceDirs = applicationInfo?.splitSourceDirs
                if ((splitSourceDirs == null || splitSourceDirs.isEmpty()) && applicationInfo != null) {
                    applicationInfo.splitSourceDirs = fields.splitSourceDirs
                }
            }
            7 -> DREFlexLayoutImpl.handleEvent(b_5 as DREFlexLayoutImpl?, c_4 as EventData?)
            8 -> {
                val session = b_5 as ChatCoreManager
                val event = c_4 as SendDataEntity
                // The listener hears only of entries whose data is not shown, and a null listener
                // skips the call.
                if (!event.data.isShow) {
                    session.listener?.onHiddenDataSent()
                }
            }
            9 -> {
                val view = b_5 as View
                val listener = c_4 as ScrollFpsTracker.ScrollListener
                // Removing before adding keeps the listener registered once, even if this runs
                // repeatedly for the same view.
                view.viewTreeObserver.removeOnScrollChangedListener(listener)
                view.viewTreeObserver.addOnScrollChangedListener(listener)
            }
            10 -> {
                val entity = b_5 as UploadDispatcher
                val result = c_4 as UploadTask
                // fileUploadData and config are the same entry. Both !! uses throw if nothing is
                // stored at result.fileIndex.
                val fileUploadData = entity.uploadItems[result.fileIndex]
                UploadLogger.log("debug", "MMSGU_Dispatcher", "UploadDispatcher", "reportUploadResult", "begin report upload", SpanTextFormatter.format(entity.logger))
                // signalingClient is replaced before the branch, so the non-break path below posts
                // to the reporter built for this result.
                entity.signalingClient = SignalingReporter(entity.uploadIndex, result)

                // Break-notify is read only when the current step index lies inside the step list
                val config = entity.uploadItems[result.fileIndex]!!
                // With serviceIndex 2 and three certificates, the check passes (2 <= 2) and entry
                // 2 is read. With an empty list the upper bound is -1, so every index yields
                // false.
                val checkBreakNotify = if (config.serviceIndex <= config.serviceCertificates.size - 1 && config.serviceIndex >= 0) {
                    config.serviceCertificates[config.serviceIndex].isBreakNotify
                } else {
                    false
                }

                if (checkBreakNotify) {
                    UploadLogger.log("debug", "MMSGU_Dispatcher", "UploadDispatcher", "reportUploadResult", "try report upload, but break notify", SpanTextFormatter.format(entity.logger))
                    // On break-notify the result is kept and every report is made as a success
                    // with zero codes and cost, without going through the signaling reporter.
                    entity.uploadResults.add(result)
                    UploadReporter.reportFileTransferEvent(entity.uploadIndex, 0, true, result)
                    UploadReporter.reportMMSGenericUploadFileTransferEvent(entity.uploadIndex, true, 0, fileUploadData!!.uploadToken, fileUploadData.lastUpdateTime, result)
                    val reportInfo = SignalingReporter.ReportUploadResult()
                    reportInfo.traceId = result.serviceId
                    reportInfo.errCode = 0
                    reportInfo.retryCount = 0
                    reportInfo.errMsg = ""
                    reportInfo.costTime = 0L
                    reportInfo.sdkCode = 0
                    // Falls back to filePath when fileId is null or empty.
                    reportInfo.url = if (!TextUtils.isEmpty(result.fileId)) result.fileId else result.filePath
                    reportInfo.abTest = result.otherFileId

                    UploadReporter.reportReportUploadEvent(entity.uploadIndex, true, reportInfo)
                    UploadReporter.reportMMSGenericUploadNotifyEvent(entity.uploadIndex, true, fileUploadData.uploadToken, fileUploadData.lastUpdateTime, reportInfo)
                    entity.uploadTask.retCode = 0
                    entity.uploadTask.errMsg = "OK"
                    // The next file, at fileIndex + 1, is posted to the dispatcher's handler, so
                    // it starts on a later turn of that handler rather than inside this run.
                    entity.handler.post(NextTaskRunnable(entity, result.fileIndex + 1))
                } else {
                    UploadReporter.reportFileTransferEvent(entity.uploadIndex, 0, false, result)
                    UploadReporter.reportMMSGenericUploadFileTransferEvent(entity.uploadIndex, false, 0, fileUploadData!!.uploadToken, fileUploadData.lastUpdateTime, result)
                    val reporter = entity.signalingClient
                    val callback = ReportResultCallback(entity, result, fileUploadData)
                    // No next file is posted on this path. Instead, the entity, result and entry
                    // travel with the callback, posted to the reporter's handler as a g of kind 9.
                    reporter.handler.post(g(9, reporter, callback))
                }
            }
            11 -> {
                val view = b_5 as ReactImageViewV2
                val url = c_4 as String
            }
            12 -> {
                // The response may be null and is passed to onSuccess as it is.
                val callback = b_5 as GatewayCallback<Any?>
                val response = c_4 as CheckPinStrengthResponse?
                callback.onSuccess(response)
            }
            else -> RiskTokenManager2.accessDispatchPollResult(b_5 as RiskTokenManager2?, c_4 as SPSType?)
        }
    }
}
