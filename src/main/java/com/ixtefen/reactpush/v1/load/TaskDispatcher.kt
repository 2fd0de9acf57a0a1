/*
 * Runs one deferred task chosen by taskId, casting target, argument and extraArgument to whatever
 * that branch expects. Ids 0 to 2 hand their values to a bundle load, a recycler view-model data
 * merge and image-load tracking. Every other id processes a pre-upload HTTP response: it checks
 * the HTTP status, reports the request and parses the JSON body. It then fills a PreUploadResult
 * with either error codes or a validated certificate, passes it to the caller's listener2 and
 * clears the caller's startTime, from which every duration here is measured.
 */
package com.ixtefen.reactpush.v1.load

import com.alibaba.fastjson.JSONArray
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.google.gson.Gson
import com.dalveren.leego.render.v3.DRERecyclerViewModel
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.model.image.ImageCertificate
import com.dalveren.mms.mmsgenericuploader.model.vod.VodCertificate
import com.dalveren.mms.mmsgenericuploader.signaling.HandlerCallback
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient.PreUploadResult
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingListenerImpl
import kotlin.jvm.internal.Ref
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class TaskDispatcher(
    val taskId: Int,
    val target: Any?,
    val argument: Any?,
    val extraArgument: Any?,
) : Runnable {
    override fun run() {
        when (taskId) {
            // argument is the load listener and extraArgument the list of strings; the false flag
            // and the empty string are the same for every load started here.
            0 -> {
                (target as ReactLoadPipeline).startLoading(
                    argument as BundleLoadListener,
                    false,
                    extraArgument as List<String>,
                    ""
                )
            }
            1 -> {
                DRERecyclerViewModel.runInsertOrReplaceData(
                    target as DRERecyclerViewModel,
                    argument as Ref.ObjectRef<*>,
                    extraArgument as JSONArray
                )
            }
            2 -> {
                // The argument order differs from the fields: extraArgument supplies the
                // VafContext first and target the view second. argument is passed through uncast,
                // so it may be null.
                ImageLoadedTracking.onImageLoaded(
                    extraArgument as VafContext,
                    target as DREViewBase,
                    argument
                )
            }
            else -> {
                // These bare casts check all three values up front and let the compiler treat them
                // as those types for the rest of the branch. A wrong type fails here, before any
                // timing or reporting.
                target as HandlerCallback
                argument as Response
                extraArgument as Request
                val start = System.currentTimeMillis()
                // Elapsed time since the caller's request began: a startTime of 1000 and a clock
                // of 1350 give 350 ms.
                val requestDuration = start - target.caller.startTime
                val preUploadResult = PreUploadResult().apply {
                    this.uploadType = target.caller.uploadType
                    // Only a caller with an API domain config contributes the second value of its
                    // domain pair; otherwise the field stays null.
                    this.signalDomainAbTest =
                        if (target.caller.hasApiDomainConfig()) target.caller.domainConfig.second else null
                }
                val body = argument.body
                // A non-2xx status goes only to onSendFailure, so this path neither reports the
                // request nor calls listener2 nor clears startTime.
                if (!argument.isSuccessful) {
                    target.caller.apply {
                        onSendFailure(extraArgument, null, argument)
                    }
                    return
                }
                target.caller.apply {
                    reportRequest(
                        null,
                        argument,
                        requestUrl,
                        maxRetryCount,
                        singleRetryCount,
                        requestDuration,
                        if (target.caller.hasApiDomainConfig()) target.caller.domainConfig.second else null
                    )
                    // With a domain config the accumulated retry count is recorded; otherwise the
                    // count for the single request is used.
                    preUploadResult.retryCount =
                        if (hasApiDomainConfig()) accumulatedRetryCount else singleRetryCount
                }
                // A missing body still gets a cost time and a listener callback. It uses the same
                // errCode 21004 and sdkCode 99999 pair as the missing-data, invalid-certificate
                // and exception outcomes.
                if (body == null) {
                    val errMsg = "Preupload response body is null"
                    preUploadResult.errCode = 21004
                    preUploadResult.sdkCode = 99999
                    preUploadResult.errMsg = errMsg
                    preUploadResult.costTime = System.currentTimeMillis() - target.caller.startTime
                    (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                    target.caller.startTime = 0
                    return
                }
                try {
                    // string() reads the whole body into memory and consumes it, so the body
                    // cannot be read a second time.
                    val responseString = body.string()
                    UploadLogger.log(
                        "debug",
                        "MMSGU_PreUpload",
                        "PreUploadClient",
                        "doSendRequest_onResponse",
                        "response body:$responseString",
                        Thread.currentThread().name
                    )

                    // A malformed body throws here and lands in the catch. optInt yields 0 for a
                    // missing code, which counts as success, while getString throws for a missing
                    // msg even when the code is 0.
                    val rspJSONObject = JSONObject(responseString)
                    val code = rspJSONObject.optInt("code")
                    val jsonData = rspJSONObject.optJSONObject("data")
                    val msg = rspJSONObject.getString("msg")
                    // costTime is set once, after parsing, and is shared by the server-error,
                    // missing-data and certificate outcomes below.
                    preUploadResult.costTime =
                        System.currentTimeMillis() - target.caller.startTime
                    // A non-zero server code is passed through as sdkCode under errCode 21003,
                    // with the server's msg as errMsg.
                    if (code != 0) {
                        preUploadResult.errCode = 21003
                        preUploadResult.sdkCode = code
                        preUploadResult.errMsg = msg
                        (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                        target.caller.startTime = 0
                        return
                    }
                    if (jsonData == null) {
                        val errMsg = "Preupload response-data is null"
                        preUploadResult.errCode = 21004
                        preUploadResult.sdkCode = 99999
                        preUploadResult.errMsg = errMsg
                        (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                        target.caller.startTime = 0
                        return
                    }
                    val gson = Gson()
                    // The certificate class and the value it is checked against depend on the
                    // upload type. Images use signalingUrl, audio and video use uploadId as text,
                    // and both also take the number of file infos.
                    when (target.caller.uploadType) {
                        MediaType2.IMAGE -> {
                            val certificate = gson.fromJson(
                                jsonData.toString(),
                                ImageCertificate::class.java
                            ).apply {
                                // The token start time is stamped when the certificate is parsed,
                                // not when the request was sent.
                                setTokenStartTime(System.currentTimeMillis())
                            }
                            val isValid = certificate.checkCertificateIsValid(
                                target.caller.signalingUrl,
                                target.caller.fileInfos.size
                            )
                            if (isValid) {
                                preUploadResult.errCode = 0
                                preUploadResult.sdkCode = 0
                                preUploadResult.errMsg = "OK"
                                preUploadResult.certificate = certificate
                            } else {
                                val errMsg = "Preupload response data is invalid!"
                                preUploadResult.errCode = 21004
                                preUploadResult.sdkCode = 99999
                                preUploadResult.errMsg = errMsg
                                preUploadResult.certificate = null
                            }
                            (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                            target.caller.startTime = 0
                        }
                        MediaType2.AUDIO, MediaType2.VIDEO -> {
                            val certificate = gson.fromJson(
                                jsonData.toString(),
                                VodCertificate::class.java
                            ).apply {
                                setTokenStartTime(System.currentTimeMillis())
                            }
                            val isValid = certificate.checkCertificateIsValid(
                                target.caller.uploadId.toString(),
                                target.caller.fileInfos.size
                            )
                            if (isValid) {
                                preUploadResult.errCode = 0
                                preUploadResult.sdkCode = 0
                                preUploadResult.errMsg = "OK"
                                preUploadResult.certificate = certificate
                            } else {
                                val errMsg = "Preupload response data is invalid!"
                                preUploadResult.errCode = 21004
                                preUploadResult.sdkCode = 99999
                                preUploadResult.errMsg = errMsg
                                preUploadResult.certificate = null
                            }
                            (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                            target.caller.startTime = 0
                        }
                        else -> {
                        }
                    }
                } catch (error: Exception) {
                    // Any exception thrown inside the try is reported as errCode 21004 with the
                    // exception message appended, whether from reading the body, JSON parsing,
                    // Gson mapping or the certificate checks.
                    val errMsg = "Preupload response parse exception: ${error.message}"
                    preUploadResult.errCode = 21004
                    preUploadResult.sdkCode = 99999
                    preUploadResult.errMsg = errMsg
                    preUploadResult.certificate = null
                    preUploadResult.costTime = System.currentTimeMillis() - target.caller.startTime
                    (target.caller.listener2 as SignalingListenerImpl?)?.onComplete(preUploadResult)
                    target.caller.startTime = 0
                }
            }
        }
    }
}
