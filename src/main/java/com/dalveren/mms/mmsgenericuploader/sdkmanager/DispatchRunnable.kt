/*
 * Runs one of four unrelated deferred tasks, chosen by kind when run() executes. The constructor
 * only stores the three untyped arguments, and each branch casts them to the types it expects, so
 * a mismatched kind and arguments fails with ClassCastException only at run time. Kind 0 finishes
 * a file upload: it checks for cancellation, compares the local file hash with the server's hash,
 * then either reports to the manager's listener or starts the attach-file upload. Kind 1 runs an
 * MMKV multi-remove, kind 2 forwards download progress, and any other kind appends text to a
 * TextView and shows a toast.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager

import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import app.text.SpanTextFormatter
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.react.sdk.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo
import com.ixbevo.nfc.kyc.NfcKycDemoActivity
import org.json.JSONObject
import java.io.File

class DispatchRunnable(
    kind: Int,
    target: Any?,
    value: Any?,
    extra: Any?
) : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val value: Any?
    @JvmField
    val extra: Any?

    // Each kind runs a different task with its own argument types
    override fun run() {
        when (this.kind) {
            0 -> {
                val callback = target as FileUploadCallback
                val response = value as JSONObject
                // The file is nullable here, unlike the other two casts in this branch.
                val file = extra as File?
                val manager = callback.uploadTask
                // A cancelled upload skips the hash check entirely: the result carries the single
                // error "user cancel", and the listener gets UploadCancel.
                if (manager.cancelled) {
                    UploadLogger.log(
                        "debug", "MMSGU_WSManager", "WSUploadManager",
                        "uploadFile_onSliceUploadSucceed", "upload have been canceled",
                        SpanTextFormatter.threadName(manager.logger)
                    )
                    val errors = HashSet<String>()
                    errors.add("user cancel")
                    manager.uploadResult = WsUploadManager.buildResult(manager, false, true, errors)
                    (manager.listener as UploadCallbackAdapter?)?.onUploadFinished(manager.uploadResult, UploadManager.UploadError.UploadCancel)
                } else {
                    // If the response has no "hash" key, responseHash is an empty string, which
                    // matches only an empty fileHash.
                    val responseHash = response.optString("hash", "")
                    val fileHash = androidx.drawerlayout.a_2.f(file)
                    val logger = manager.logger
                    UploadLogger.log(
                        "debug", "MMSGU_WSManager", "WSUploadManager",
                        "uploadFile_onSliceUploadSucceed", "msg:$response, fileHash:$fileHash",
                        SpanTextFormatter.threadName(logger)
                    )
                    if (!TextUtils.equals(fileHash, responseHash)) {
                        val error = "hash is not match, fileHash:$fileHash, response hash:$responseHash"
                        val errors = HashSet<String>()
                        errors.add(error)
                        // On a mismatch, the listener receives a failed result whose error set
                        // holds the message with both hashes, and null as the error type.
                        manager.uploadResult = WsUploadManager.buildResult(manager, false, true, errors)
                        (manager.listener as UploadCallbackAdapter?)?.onUploadFinished(manager.uploadResult, null)
                    } else if (!TextUtils.isEmpty(manager.uploadParams.attachFilePath)) {
                        WsUploadManager.setUploadFileInfo(manager.uploadParams.attachFilePath)
                        val extraFile = File(manager.uploadParams.attachFilePath)
                        manager.updateFileName(extraFile.name)
                        com.chinanetcenter.wcs.android.api.d.j(
                            manager.uploadParams.context,
                            manager.serviceCertificate.token,
                            extraFile,
                            AttachUploadCallback(manager)
                        )
                    } else {
                        // Success is reported only when the hashes match and there is no attach
                        // file; the error set is null.
                        manager.uploadResult = WsUploadManager.buildResult(manager, true, true, null)
                        (manager.listener as UploadCallbackAdapter?)?.onUploadFinished(manager.uploadResult, null)
                    }
                }
            }
            1 -> MMKVAsyncStorageModule.runMultiRemove(
                target as MMKVAsyncStorageModule,
                value as ReadableArray,
                extra as Callback
            )
            2 -> (target as DownloadManagerMonitor.MonitorCallbackHandler).listener
                .onDownloadProgressChange(value as String, extra as TaskInfo)
            else -> {
                run {
                    val tv = target as TextView
                    val data = value as String
                    val mActivity = extra as NfcKycDemoActivity
                    tv.text = tv.text.toString() + " onSuccess, data:\n + $data\n"
                    Toast.makeText(mActivity.applicationContext, "onSuccess", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    init {
        this.kind = kind
        this.target = target
        this.value = value
        this.extra = extra
    }
}
