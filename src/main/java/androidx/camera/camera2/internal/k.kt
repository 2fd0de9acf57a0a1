/*
 * Runs one of six deferred callbacks from a single Runnable. a_5 picks the branch, and b, c_4 and
 * d carry its inputs, each cast to the type that branch needs, so a mismatched set fails only when
 * the task runs. Values 0 to 4 have their own branch, and any other value handles an HTTP upload
 * response for an UploadCallback. That branch reads and updates the uploader behind
 * callback.uploader: its cancelled flag, retryCount and uploadListener. It ends either by
 * re-posting the same Request or by passing one built result to uploadListener. The other branches
 * forward to a listener, tracker module, view model or task.
 */
package androidx.camera.camera2.internal

import com.facebook.react.bridge.Promise
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel
import com.dalveren.luban.module.anr.business.AnrTask
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadCallback
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.network.gateway.api.GatewayCallback
import java.io.File
import java.util.concurrent.Executor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class k(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c_4: Any?, @JvmField val d: Any?) :
    Runnable {
    override fun run() {
        when (a_5) {
            0 -> {
                val control = b as v
                val executor = c_4 as Executor
                val callback = d as androidx.camera.core.impl.g
                val callbackSet = control.x
                callbackSet.a.add(callback)
                callbackSet.b.put(callback, executor)
                return
            }
            1 -> {
                val dispatcher = b as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val listener = c_4 as com.google.android.exoplayer2.source.MediaSourceEventListener
                val loadData = d as com.google.android.exoplayer2.source.MediaLoadData
                // windowIndex and mediaPeriodId are read from the dispatcher when this task runs,
                // not when it was created.
                listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadData)
                return
            }
            2 -> {
                val promise = b as Promise
                val pageName = c_4 as String
                val module = d as RNBITrackerModuleV2V2
                RNBITrackerModuleV2V2.runTrackPageHidden(promise, pageName, module)
                return
            }
            3 -> {
                val result = b as com.google.gson.JsonObject?
                val viewModel = c_4 as BaseDynamicViewModel
                val callback = d as GatewayCallback<Any?>?
                Logger2.debug("DynamicBaseActivity", "[refreshPageData] onSuccess result: $result")
                // refreshing is cleared before the page check, so it resets even when nothing
                // changes; result is only logged.
                viewModel.refreshing = false
                val page = DynamicPageManager.getPageBizData(viewModel.pageId)
                val currentPage = viewModel.dynamicPage
                // The page from DynamicPageManager replaces dynamicPage only when none was set or
                // the two are not equal. Only then does a non-null callback receive the page's
                // jsonString, so an equal page produces no callback call.
                if (currentPage == null || currentPage != page) {
                    viewModel.dynamicPage = page
                    if (callback != null) {
                        callback.onSuccess(page.jsonString)
                    }
                }
                return
            }
            4 -> {
                val task = b as AnrTask
                val templateFile = d as File
                task.loadPortalInfoTemplate(templateFile.path)
                return
            }
            else -> {
                val callback = b as UploadCallback
                val response = c_4 as Response
                val request = d as Request
                val uploader = callback.uploader
                // A cancelled upload closes the body and completes with a null protocol and "user
                // cancel", even though a response arrived.
                if (uploader.cancelled) {
                    response.body?.close()
                    UploadLogger.log2(
                        "debug",
                        "MMSGU_NormalUploader",
                        "NormalUploader",
                        "sendRequest",
                        "upload has been cancel",
                        Thread.currentThread().name
                    )
                    val result = callback.uploader.buildResult(null, 99999, "user cancel")
                    val listener = callback.uploader.uploadListener
                    if (listener != null) {
                        listener.onComplete(result)
                    }
                } else {
                    UploadLogger.log2(
                        "debug",
                        "MMSGU_NormalUploader",
                        "NormalUploader",
                        "sendRequest_onResponse",
                        "response:$response, protocol:${response.protocol}",
                        Thread.currentThread().name
                    )
                    val body: ResponseBody?
                    if (response.isSuccessful) {
                        body = response.body
                    } else {
                        val failedUploader = callback.uploader
                        // The count rises before the comparison. Starting from 0 with the
                        // option's retryCount 2, the request is re-posted after the first two failures,
                        // and the third failure completes with the HTTP code.
                        failedUploader.retryCount++
                        UploadLogger.log2(
                            "debug",
                            "MMSGU_NormalUploader",
                            "NormalUploader",
                            "sendRequest_onResponse",
                            "retryCount:${callback.uploader.retryCount}, maxRetryCount:${callback.uploader.listener.retryCount}",
                            Thread.currentThread().name
                        )
                        val retryUploader = callback.uploader
                        // Re-posting repeats the whole exchange with the same Request, and
                        // uploadListener is not called on that path.
                        if (retryUploader.retryCount <= retryUploader.listener.retryCount) {
                            retryUploader.postRequest(request)
                        } else {
                            val code = response.code
                            val message = response.message + ", and no extra retry count"
                            val result = retryUploader.buildResult(response.protocol, code, message)
                            val listener = callback.uploader.uploadListener
                            if (listener != null) {
                                listener.onComplete(result)
                            }
                        }

                        // The failed response's body is closed on both the retry path and the
                        // final path before returning.
                        response.body?.close()
                        return
                    }

                    if (body != null) {
                        try {
                            // body.string() reads the whole body into memory and closes it, so the
                            // success path needs no separate close.
                            val responseText = body.string()
                            UploadLogger.log2(
                                "debug",
                                "MMSGU_NormalUploader",
                                "NormalUploader",
                                "sendRequest_onResponse",
                                "responseBody:$responseText",
                                Thread.currentThread().name
                            )
                            val json = JSONObject(responseText)
                            // A missing code reads as -1 and a missing message as "Ok". Example:
                            // {"code":0} completes with 0 and "Ok".
                            val code = json.optInt("code", -1)
                            val message = json.optString("message", "Ok")
                            val result = callback.uploader.buildResult(response.protocol, code, message)
                            val listener = callback.uploader.uploadListener
                            if (listener != null) {
                                listener.onComplete(result)
                            }
                        } catch (e: Exception) {
                            // A failed read, or a body that is not a JSON object, ends here and
                            // completes with 99999 and the exception text.
                            UploadLogger.log2(
                                "debug",
                                "MMSGU_NormalUploader",
                                "NormalUploader",
                                "sendRequest_onResponse",
                                "parse response exception:$e",
                                Thread.currentThread().name
                            )
                            val result = callback.uploader.buildResult(
                                response.protocol,
                                99999,
                                "response body parse exception: e$e"
                            )
                            val listener = callback.uploader.uploadListener
                            if (listener != null) {
                                listener.onComplete(result)
                            }
                        }
                    } else {
                        // A successful response with no body completes with 99999 and "response
                        // body is null".
                        val result = callback.uploader.buildResult(response.protocol, 99999, "response body is null")
                        val listener = callback.uploader.uploadListener
                        if (listener != null) {
                            listener.onComplete(result)
                        }
                    }
                }
            }
        }
    }
}
