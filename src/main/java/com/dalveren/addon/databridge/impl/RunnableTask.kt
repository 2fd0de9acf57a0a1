/*
 * Runs one of several unrelated jobs from a single Runnable, chosen by kind, casting target, state
 * and extra to the types that job expects. Kind 0 answers a data request from a
 * DataBridgeHandler's readers and reports through the callback. Kind 1 finishes an upload: it
 * reports an end event once, fills in file paths and resets the uploader before notifying the
 * listener. Kind 2 removes a listener from an EventEmitter, and any other kind runs an SdkModule
 * through RiskTokenManager. A cast that does not match the kind fails with an exception when run
 * is called.
 */
package com.dalveren.addon.databridge.impl

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.mms.mmsgenericuploader.FileInfo
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.UploadListener
import com.dalveren.mms.mmsgenericuploader.UploadResult
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadEndEvent
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadEventCommon
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploaderImpl.UploadState
import com.dalveren.mms.mmsgenericuploader.uploader.HandlerCallbackImpl
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil
import com.dalveren.sdk.event.EventEmitter
import com.dalveren.sdk.event.EventListener2
import com.dalveren.shpssdk.risk.RiskTokenManager
import com.dalveren.shpssdk.risk.task.SdkModule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong

// Shared runnable; `kind` selects which task runs and how target/state/extra are read.
class RunnableTask(
    private val kind: Int,
    private val target: Any?,
    private val state: Any?,
    private val extra: Any?
): Runnable {

    override fun run() {
        when(kind) {
            // Example: for request key "a" with readers [r1, r2] where only r2 contains "a", r2
            // answers; if no reader contains "a", the result is Failure 404.
            0 -> {
                val callback = target as DataBridge2.DataCallback
                val request = extra as DataBridgeRequest2
                val result = (state as DataBridgeHandler).helper.let { helper ->
                    val reader = helper.providers.firstOrNull { it.containsKey(request.getKey()) }
                    // Only the first matching reader is used, even if later readers also contain
                    // the key, so reader order in the helper decides precedence.
                    reader?.let {
                        // A valid string reader answers with its text; otherwise fall back to the data lookup.
                        val string = if (it is StringDataReader && it.isValid()) it.getString() else null
                        // A string answer puts the shared empty JsonObject from DataHelper in its
                        // JsonObject slot, so every string answer carries that same instance.
                        if (string != null) {
                            BridgeResult2.Success(DataHelper.gsonLazy.value, string)
                        } else {
                            // A reader that is not a valid StringDataReader, or whose getString
                            // returned null, is asked with request.getData(); a null answer gives
                            // 405 rather than 404 because the key did exist.
                            it.get(request.getData())?.let { gson -> BridgeResult2.Success(gson, null) }
                                ?: BridgeResult2.Failure(errorCode = 405, errorMessage = "DataBridgeHelper.get(): No such data")
                        }
                    }?: BridgeResult2.Failure(errorCode = 404, errorMessage = "DataBridgeHelper.get(): No such key")
                }
                // The callback is called once per run for success and failure alike, on whatever
                // thread runs this task.
                callback.onData(result)
            }
            1 -> {
                val uploader = (target as HandlerCallbackImpl).impl
                val result = state as UploadResult
                // The listener may be null; logging, reporting and the uploader reset still
                // happen.
                val listener = extra as UploadListener?

                UploadLogger.log(
                    "info",
                    "MMSGU_Impl",
                    "GenericUploaderImpl",
                    "onUploadResult",
                    "upload result:$result",
                    Thread.currentThread().name
                )
                val serviceConfig = uploader.serviceConfig
                // A pending serviceConfig takes precedence over the cancelled flag. Either way the
                // result becomes a cancel result, and its per-file results are set to null, which
                // also skips the file-path step below.
                if (serviceConfig != null) {
                    result.retCode = ErrorCodeUtil.cancelErrorCode(serviceConfig)
                    result.errMsg = "cancel upload!"
                    result.uploadResults = null
                } else if (uploader.cancelled) {
                    result.retCode = 51001
                    result.errMsg = " User cancel upload!"
                    result.uploadResults = null
                }

                // The end event is reported only when the uploader is not already in End; because
                // state is set to End below, a second run for the same uploader reports nothing
                // until its state changes.
                if (uploader.state != UploadState.End) {
                    val geoIndex = uploader.serviceIndex
                    val uploadId = uploader.uploadId
                    val end = System.currentTimeMillis()
                    // Example: with startTime 1000 and end 4500, totalCost is 3500.
                    val totalCost = end - uploader.startTime
                    val totalFileSize = uploader.totalUploadedBytes
                    val common = MMSGenericUploadEventCommon.Builder()
                    // action_id takes the final retCode, so any cancel code set above is the one
                    // reported.
                    common.action_id = result.retCode
                    // file_type mapping: VIDEO gives 1, AUDIO 2, IMAGE 3, and any other or missing
                    // mime type 0.
                    if (result.mimeType != null) {
                        if (result.mimeType == MediaType2.VIDEO) {
                            common.file_type = 1
                        } else if (result.mimeType == MediaType2.AUDIO) {
                            common.file_type = 2
                        } else if (result.mimeType == MediaType2.IMAGE) {
                            common.file_type = 3
                        }else {
                            common.file_type = 0
                        }
                    }else {
                        common.file_type = 0
                    }
                    // cost and err_code are set to 0 here; the error text travels only in err_msg.
                    common.cost = 0
                    common.err_code = 0
                    common.err_msg = result.errMsg
                    common.upload_id = uploadId
                    common.total_file_size = totalFileSize
                    val endEvent = MMSGenericUploadEndEvent.Builder()
                    endEvent.common = common.build()
                    // toInt keeps only the low 32 bits of the long, so only durations below about
                    // 24.8 days of milliseconds convert unchanged.
                    endEvent.total_cost = totalCost.toInt()
                    val message = endEvent.build()
                    val logger = UploadLogger.getInstance()
                    UploadLogger.log(
                        "debug",
                        "MMSGU_UploadReportUtil",
                        "UploadReportUtil",
                        " #reportMMSGenericUploadEndEvent",
                        " body:$message",
                        Thread.currentThread().name
                    )
                    UploadReportUtil.reportInternal(message.toByteArray(), null, geoIndex, 90015)
                }

                if (result.uploadResults != null && result.uploadResults!!.size > 0) {
                    // Paths are copied by position only when there are no more results than
                    // configured files, which keeps index i in range; otherwise results keep their
                    // own paths. Example: 2 results and 3 fileInfos copy the first two paths.
                    if (result.uploadResults!!.size <= uploader.uploadConfig.fileInfos.size) {
                        for (i in result.uploadResults!!.indices) {
                            val fileInfo: FileInfo = uploader.uploadConfig.fileInfos[i]
                            result.uploadResults!!.get(i).filePath = fileInfo.filePath
                        }
                    }
                }

                // The uploader is cleared before the listener runs, so onComplete already sees
                // state End, no cancel flag, no serviceConfig and a zero byte count.
                uploader.cancelled  = false
                uploader.serviceConfig = null
                uploader.state = UploadState.End
                uploader.totalUploadedBytes = 0
                listener?.onComplete(result)
            }
            2 -> {
                val emitter = target as EventEmitter
                val type = state as String
                val listener = extra as EventListener2?
                val listeners = emitter.listeners[type] as MutableList<*>?
                if (listeners != null) {
                    // An index of -1 means the listener is not registered, and nothing is removed.
                    val index = EventEmitter.indexOfListener(listeners, listener)
                    if (index > -1) {
                        listeners.removeAt(index)
                    }
                    // This check runs even when nothing was removed, so an empty list is dropped
                    // from the map either way and no empty entry stays under this type.
                    if (listeners.size == 0) {
                        emitter.listeners.remove(type)
                    }
                }
            }
            else -> RiskTokenManager.runModule(target as SdkModule, state as CountDownLatch, extra as AtomicLong)
        }
    }

}
