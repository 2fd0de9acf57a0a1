/*
 * Runs one action picked by an integer type, acting on target with payload as its argument. Each
 * branch casts the two untyped values to what it needs. The branches cover camera callbacks, a
 * React Native key listing, a perf log file write, a chained attach-file upload, log config
 * handling, task failure and an auth response. Any type without its own branch, including 12,
 * reaches the final branch, which expects an auth callback and an auth response.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import androidx.camera.core.`x0$e`
import app.text.MessageFormatter
import app.text.SpanTextFormatter
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.spp.upgrade.AppForceUpgradeManager
import com.dalveren.app.spp.upgrade.model.UpgradeInfo
import com.dalveren.app.util.performance.internal.PerfLogStore
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssListenerC
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadParams
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadStage
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingListenerImpl
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil
import com.dalveren.shopeexlog.config.XlogLogger
import com.dalveren.shpssdk.risk.RiskTokenManager
import com.dalveren.sz.loguploader.LogConfigParser
import com.dalveren.sz.loguploader.ThreadRunner
import com.dalveren.sz.loguploader.net.ConfigListener
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule
import com.dalveren.threadpool.BaseTask
import com.dalnezo.biz.spp.auth.AuthResponseCallback
import com.dalnezo.biz.spp.auth.SppAuthConfig
import com.dalnezo.biz.spp.auth.SpaAuthResponse
import java.io.File
import java.io.FileOutputStream

class TaskDispatcher(
    val type: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        // There are sixteen numbered branches, 0 to 11 and 13 to 16. Type 12 and any value outside
        // that range take the else branch.
        when (this.type) {
            0 -> (this.target as androidx.camera.core.impl.g).b(this.payload as androidx.camera.core.impl.p)
            1 -> {
                val wrapper = this.target as androidx.camera.camera2.internal.compat.g.c
                val session = this.payload as CameraCaptureSession
                wrapper.a.onConfigureFailed(session)
            }
            2 -> (this.target as androidx.camera.camera2.interop.d).b(this.payload as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>)
            // The capture request fails at once, without touching the camera, and the message
            // names the capture object. The callback must be an x0$e, or the cast below fails.
            3 -> {
                val imageCapture = this.target as androidx.camera.core.x0
                val callback = this.payload as androidx.camera.core.x0.m
                val message = "Not bound to a valid Camera [" + imageCapture + "]"
                val exception = androidx.camera.core.a1(4, message, null)
                (callback as `x0$e`).`val$e`.onError(exception)
            }
            4 -> AppEventsLoggerImpl.Companion.b(this.target as Context, this.payload as AppEventsLoggerImpl)
            5 -> MemoryGaugeCollector.b(this.target as MemoryGaugeCollector, this.payload as Timer)
            6 -> {
                // All stored keys are sent to a React Native callback in (error, result) order.
                // Success calls invoke(null, keys), and failure calls invoke({message}, null).
                val dataStoreAsyncStorage = this.target as DataStoreAsyncStorage
                val callback = this.payload as Callback
                val createArray: WritableArray = Arguments.createArray()
                try {
                    val keys = dataStoreAsyncStorage.store.getAllKeys()
                    for (key in keys) {
                        createArray.pushString(key)
                    }
                    callback.invoke(null, createArray)
                } catch (e: Exception) {
                    val objArr = arrayOfNulls<Any>(2)
                    // A null exception message becomes an empty string, so the error map always
                    // has a message entry.
                    var errorMessage = ""
                    val message = e.message
                    if (message != null) {
                        errorMessage = message
                    }
                    val createMap: WritableMap = Arguments.createMap()
                    createMap.putString("message", errorMessage)
                    objArr[0] = createMap
                    objArr[1] = null
                    callback.invoke(*objArr)
                }
            }
            7 -> {
                val appForceUpgradeManager = this.target as AppForceUpgradeManager
                val upgradeInfo = this.payload as UpgradeInfo
                // The top activity is looked up when this task runs, not when it was queued.
                appForceUpgradeManager.showUpgradeDialog(ActivityStackManager2.getTopActivity(), upgradeInfo)
            }
            8 -> {
                // content is written as a UTF-8 file named target inside the perf log directory,
                // replacing any file of the same name.
                val fileName = this.target as String
                val content = this.payload as String
                val file = File(
                    SpanTextFormatter.appendBoth(
                        StringBuilder().append(PerfLogStore.getLogDir()),
                        File.separator,
                        fileName,
                    ),
                )
                if (file.exists()) {
                    file.delete()
                }
                val parentFile = file.parentFile!!
                if (!parentFile.exists()) {
                    file.parentFile!!.mkdirs()
                }
                file.createNewFile()
                // The name is added to the front of fileNames before any bytes are written, so it
                // is recorded even if the write then fails.
                PerfLogStore.fileNames.addFirst(fileName)
                val fileOutputStream = FileOutputStream(file)
                try {
                    val bytes = content.toByteArray(Charsets.UTF_8)
                    fileOutputStream.write(bytes)
                } finally {
                    // The stream is closed even when the write throws.
                    fileOutputStream.close()
                }
            }
            9 -> DRENativeInput.emitSubmitEventOpt(this.target as DRENativeInput, this.payload as EventData)
            10 -> {
                val uploadManager = this.target as UssUploadManager
                val uploadResult = this.payload as FileUploadResult
                // The main file is done (uploadResult); this uploads the attach file, whose result
                // UssListenerC pairs with it.
                val params = UploadParams()
                val request = uploadManager.params
                params.filePath = request.attachFilePath
                params.mimeType = request.mimeType
                params.fileSize = request.attachFileSize
                params.fileId = request.attachFileId
                params.biz = request.errorCode
                params.isAttachFile = true
                params.token = request.serviceCertificate.getToken()
                // The token, domain and bucket all come from the same service certificate in the
                // manager's params.
                params.uploadDomain = uploadManager.params.serviceCertificate.getUploadDomain()
                params.bucket = uploadManager.params.serviceCertificate.getBucket()
                // 1 MiB chunks
                params.sliceSize = 1048576
                // If the cancel flag is set at this point, the listener gets a cancel result and
                // no FileUploader is created.
                if (uploadManager.cancelled) {
                    if (uploadManager.listener != null) {
                        val result = uploadManager.buildCancelResult(params, false)
                        val callback = uploadManager.listener
                        if (callback != null) {
                            (callback as UploadCallbackAdapter).onUploadFinished(result, uploadManager.toUploadError(UploadStage.Cancel))
                        }
                    }
                } else {
                    val option = uploadManager.option
                    val fileUploader = FileUploader(params, option)
                    // The uploader is stored on the manager before startUpload is called.
                    uploadManager.uploadTask = fileUploader
                    fileUploader.startUpload(UssListenerC(uploadManager, uploadResult))
                }
            }
            11 -> {
                val listener = this.target as SignalingListenerImpl
                val requestInfo = this.payload as RequestReporter.RequestInfo
                val uploader = listener.uploader
                // The request info is logged and reported only while the uploader still has a
                // callback; otherwise it is dropped.
                if (uploader.callback != null) {
                    val logger = uploader.logger
                    UploadLogger.log(
                        "debug",
                        "MMSGU_Impl",
                        "GenericUploaderImpl",
                        "onRequestInfo",
                        requestInfo.toString(),
                        SpanTextFormatter.currentThreadName(logger),
                    )
                    val currentUploader = listener.uploader
                    UploadReportUtil.reportMMSGenericRequestEvent(currentUploader.serviceIndex, requestInfo, currentUploader.uploadId)
                }
            }
            // Both values may be null and are passed to deliverResult unchanged.
            13 -> RiskTokenManager.deliverResult(this.target as RiskTokenManager?, this.payload as String?)
            14 -> {
                // target must be a LogConfigParser and not just any ConfigListener, or the cast
                // below fails.
                val configListener = this.target as ConfigListener
                val config = this.payload as String?
                val parser = configListener as LogConfigParser
                XlogLogger.logSimple("a", MessageFormatter.concat("get upload config success ", config))
                // The queue is cleared and the config index reset before the follow-up task is
                // queued, so that task begins from an empty queue at the first config.
                parser.manager.pendingConfigs.clear()
                parser.manager.configIndex = 0
                // Parsing runs on the I/O thread, not on the thread running this task.
                ThreadRunner.runOnIoThread { LogConfigParser.parseConfigData(parser, config) }
            }
            15 -> {
                // The roles are swapped here: target holds the value to resolve, and payload holds
                // the promise.
                val value = this.target as String?
                MMSPlaybackControlModule.resolvePromise(this.payload as Promise?, value)
            }
            16 -> {
                val task = this.target as BaseTask<*>
                val throwable = this.payload as Throwable?
                val failCallback = task.failCallback
                // failCallback is optional. cancel() runs in both cases, after the failure has
                // been delivered.
                if (failCallback != null) {
                    failCallback.onFail(throwable)
                }
                task.cancel()
            }
            else -> {
                // This branch is reached by type 12 and by any unlisted value. payload is cast
                // before the null check, so it must be a SpaAuthResponse even when the callback is
                // null.
                val authResponseCallback = this.target as AuthResponseCallback<*>?
                val spaAuthResponse = this.payload as SpaAuthResponse
                if (authResponseCallback != null) {
                    val uidValue = spaAuthResponse.getUid()
                    // A missing uid becomes 0 and a missing language becomes an empty string. For
                    // example, a null uid with language "en" gives SppAuthConfig("en", 0,
                    // newUser).
                    val uid = if (uidValue != null) uidValue.toLong() else 0L
                    val language = spaAuthResponse.getLanguage()
                    val currentUserLanguage = if (language != null) language else ""
                    val newUser = spaAuthResponse.isNewUser()
                    authResponseCallback.onResponse(SppAuthConfig(currentUserLanguage, uid, newUser))
                }
            }
        }
    }
}
