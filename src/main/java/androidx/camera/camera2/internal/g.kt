/*
 * Dispatches one of twelve unrelated callbacks from a single Runnable: a_5 selects the case, and b
 * and c_4 are cast to that case's argument types when run() executes. The cases cover camera
 * capture callbacks and surfaces, a chat loading screen, a bitmap collage, asset preparation,
 * upload error reporting, an upload report request and a gateway callback. The largest is case 9.
 * It builds a JSON report body according to the media type and picks a URL from the domain config.
 * It then either enqueues the request or reports the failure to the listener at once.
 */
package androidx.camera.camera2.internal

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.camera.camera2.internal.compat.o
import com.ixtefen.android.appkit.thread.ThreadManager
import com.dalveren.app.react.modules.ui.mediacontroller.MediaControllerModule
import com.dalveren.app.ui.chat.loadingstatus.ChatDRELoadingActivity
import com.dalveren.app.util.CollageImageLoader
import com.dalveren.app.util.bitmap.CircleBitmapUtils
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.render.v3.RenderFactoryV3CreateContext2
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.sdkmanager.S3UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter
import com.dalveren.mms.mmsgenericuploader.util.SignalingUtils
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse
import com.dalveren.dalnezo.auth.password.model.param.GetUserAuthMethodResponse
import com.dalveren.sz.mmsregistry.utils.SdkUtils
import com.ixbevo.network.gateway.api.GatewayCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import app.text.SpanTextFormatter
import app.text.MessageFormatter

// Runs one of several merged callbacks, selected by a_5.
class g(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c_4: Any?) :
    Runnable {

    override fun run() {
        // Each branch returns or throws, so exactly one case runs per call. Any value other than 0
        // to 10, negatives included, reaches the else case.
        when (a_5) {
            0 -> {
                (b as v)
                // Case 0 removes the same capture callback from both containers a and b of b.x in
                // one run.
                val captureCallback = c_4 as androidx.camera.core.impl.g
                val callbackSet = b.x
                callbackSet.a.remove(captureCallback)
                callbackSet.b.remove(captureCallback)
                return
            }
            1 -> {
                (b as androidx.camera.camera2.internal.compat.g.c)
                (c_4 as CameraCaptureSession)
                // Case 1 passes the session to onConfigured on b.a.
                b.a.onConfigured(c_4)
                return
            }
            2 -> {
                (b as androidx.camera.core.impl.l0)
                // Case 2 calls b.e.get() first. Only if that returns normally does it decrement
                // the static counter l and call b.f(); the value read from k is discarded.
                try {
                    b.e.get()
                    androidx.camera.core.impl.l0.l.decrementAndGet()
                    androidx.camera.core.impl.l0.k.get()
                    b.f()
                    return
                } catch (e: Exception) {
                    // If any of those steps throws, f() is skipped. The exception is wrapped in an
                    // IllegalArgumentException whose message shows b, its closed flag c_4 and its
                    // use count b, and it is thrown while holding the lock on b.a.
                    b.toString()
                    androidx.camera.core.m1.b("DeferrableSurface")
                    synchronized(b.a) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                b, b.c_4, b.b
                            ),
                            e
                        )
                    }
                }
            }
            3 -> {
                // Case 3 passes b and c_4 unchanged to runCompressLocalImage.
                MediaControllerModule.runCompressLocalImage(b as String, c_4 as PromiseResolver2<DataResponse<CompressLocalImageToFileSizeResponse>>)
                return
            }
            4 -> {
                (b as ChatDRELoadingActivity)
                // The loading state is applied, leaving progress shown and the failed view hidden.
                val chatDreLoadingView = b.loadingView
                // With no loading view, nothing changes.
                if (chatDreLoadingView != null) {
                    chatDreLoadingView.visibility = View.VISIBLE
                    chatDreLoadingView.networkErrorView.visibility = View.GONE
                    chatDreLoadingView.loadingImage.visibility = View.VISIBLE
                }
                return
            }
            5 -> {
                (b as CollageImageLoader.CollageBitmapTarget)
                (c_4 as Bitmap).also {
                    // Case 5 draws every bitmap held by the loader onto a new ARGB_8888 canvas.
                    // The canvas is the size of the arriving bitmap c_4, and the layout depends on
                    // how many bitmaps the loader holds.
                    val merger = b.loader
                    val width = it.width
                    val height = it.height
                    val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    Canvas(createBitmap).apply {
                        // Halves and quarters use integer division, so odd sizes round down. For
                        // example, a 301 by 201 bitmap gives width2 150, height2 100 and width4
                        // 75.
                        val width2 = width / 2
                        val height2 = height / 2
                        val width4 = width / 4
                        Rect(0, 0, width2, height2)
                        val paint = Paint()
                        paint.isAntiAlias = true
                        // The grey fill shows in the two-pixel gaps between tiles and around them.
                        // Each left or top tile ends at half minus 1, and each right or bottom
                        // tile starts at half plus 1.
                        drawColor(Color.parseColor("#F3F3F3"))
                        val arrayList = ArrayList<RectF>()
                        // With 1 bitmap, three rectangles are added but only the first, the whole
                        // canvas, is drawn, because the loop stops at the bitmap count. With 2,
                        // two tiles sit side by side starting width4 down; a 400 by 400 canvas
                        // gives (0,100,199,300) and (201,100,400,300). With 3, one tile sits
                        // centred on top and two below. With 4, the tiles form a two-by-two grid.
                        // With 0, nothing is drawn. Above 4, no rectangle is added, so the loop's
                        // first lookup throws.
                        when (merger.bitmaps.size) {
                            1 -> {
                                arrayList.add(RectF(0f, 0f, width.toFloat(), height.toFloat()))
                                arrayList.add(RectF(0f, width4.toFloat(), (width2 - 1).toFloat(), (width4 + height2).toFloat()))
                                arrayList.add(RectF((width2 + 1).toFloat(), width4.toFloat(), (width2 * 2).toFloat(), (width4 + width2).toFloat()))
                            }
                            2 -> {
                                arrayList.add(RectF(0f, width4.toFloat(), (width2 - 1).toFloat(), (width4 + height2).toFloat()))
                                arrayList.add(RectF((width2 + 1).toFloat(), width4.toFloat(), (width2 * 2).toFloat(), (width4 + width2).toFloat()))
                            }
                            3 -> {
                                arrayList.add(RectF(width4.toFloat(), 0f, (width4 + width2).toFloat(), (height2 - 1).toFloat()))
                                arrayList.add(RectF(0f, (height2 + 1).toFloat(), (width2 - 1).toFloat(), (height2 * 2).toFloat()))
                                arrayList.add(RectF((width2 + 1).toFloat(), (height2 + 1).toFloat(), (width2 * 2).toFloat(), (height2 * 2).toFloat()))
                            }
                            4 -> {
                                arrayList.add(RectF(0f, 0f, (width2 - 1).toFloat(), (height2 - 1).toFloat()))
                                arrayList.add(RectF((width2 + 1).toFloat(), 0f, (width2 * 2).toFloat(), (height2 - 1).toFloat()))
                                arrayList.add(RectF(0f, (height2 + 1).toFloat(), (width2 - 1).toFloat(), (height2 * 2).toFloat()))
                                arrayList.add(RectF((width2 + 1).toFloat(), (height2 + 1).toFloat(), (width2 * 2).toFloat(), (height2 * 2).toFloat()))
                            }
                        }
                        val size = merger.bitmaps.size
                        for (i in 0 until size) {
                            // A null source rectangle makes drawBitmap scale each whole bitmap
                            // into its target rectangle, so tiles are stretched to fit, not
                            // cropped.
                            drawBitmap(merger.bitmaps[i] as Bitmap, null, arrayList[i], paint)
                        }
                        // The circle-cropped canvas is posted wrapped as o(6, b, ...). Both of the
                        // loader's lists are then cleared, so the next batch starts empty.
                        ThreadManager.getInstance().post(o(6, b, CircleBitmapUtils.toCircle(createBitmap)))
                        merger.bitmaps.clear()
                        merger.targets.clear()
                    }
                    return
                }
            }
            6 -> {
                // Cases 6 and 7 pass both arguments unchanged to a static method.
                DREAssetManager.prepareAssets(b as Application, c_4 as List<DREAsset>)
                return
            }
            7 -> {
                RenderFactoryV3CreateContext2.reportImpressionUbt(b as JSONObject, c_4 as DREEngine)
                return
            }
            8 -> {
                (b as S3UploadManager)
                (c_4 as Exception).also {
                    // Case 8 always logs the exception. If a callback is still set, it also
                    // reports UploadFileFailed with a result built from the exception text and
                    // sets the callback to null, so a later run of this case only logs.
                    val logger = b.logger
                    UploadLogger.log(
                        "debug", "MMSGU_S3Manager", "S3UploadManager", "uploadFile",
                        MessageFormatter.concat("exception before upload file, e:", it),
                        SpanTextFormatter.currentThreadName(logger)
                    )
                    if (b.callback != null) {
                        // The exception came before the main file's upload, so the result is the
                        // main file's.
                        val result = b.buildResult(null, it.toString(), true)
                        val callback = b.callback
                        val status = UploadManager.UploadError.UploadFileFailed
                        callback.onUploadFinished(result, status)
                        b.callback = null
                    }
                    return
                }
            }
            // Case 9 first records the start time and the listener on b, because both are read
            // again on the failure path below.
            9 -> {
                (b as ReportUploadClient)
                (c_4 as ReportUploadClient.ReportUploadListener).also { model ->
                    b.startTime = System.currentTimeMillis()
                    // The same callback object serves as both callback and result listener.
                    b.listener3 = model
                    val requestBuilder = Request.Builder()
                    val cacheControl = CacheControl.Builder().noCache().build()
                    val uploadInfo = b.uploadContext
                    val mType = uploadInfo.mimeType
                    // body stays null for any media type other than image, video or audio, and a
                    // null body leads to the direct failure report further down.
                    val body: String?
                    if (mType == MediaType2.IMAGE) {
                        val bizId = b.bizId
                        val params = HashMap<String, Any?>()
                        val header = HashMap<String, Any?>()
                        header["version"] = 1
                        header["biz"] = bizId
                        // The request id is a random UUID with its dashes removed, giving 32 hex
                        // characters. The same id is signed together with bizId and the current
                        // time in whole seconds.
                        val requestId = UUID.randomUUID().toString().replace("-", "")
                        header["request_id"] = requestId
                        header["sign"] = SignalingUtils.sign(bizId, System.currentTimeMillis() / 1000L, requestId)
                        header["sdk_version"] = "1.0"
                        header["os_type"] = 0
                        header["cpu_model"] = ""
                        header["uid"] = SdkUtils.getUserId()
                        header["app_version"] = SdkUtils.getAppVersion()
                        header["device_id"] = SdkUtils.getDeviceId()
                        header["os_version"] = Build.VERSION.SDK_INT.toString()
                        header["platform"] = 1
                        header["support_sdk"] = ""
                        header["device_model"] = ""
                        // TextUtils.isEmpty is true for null as well as empty, so in either case
                        // the ab_test key is left out instead of being sent blank.
                        val abTest = UploadSettings.combinedAbTest
                        if (!TextUtils.isEmpty(abTest)) {
                            header["ab_test"] = abTest
                        }
                        header["app_id"] = SdkUtils.getPackageName()
                        // The header map is nested under _header beside the file fields, and
                        // finish_time is in seconds since the epoch, like the signing time.
                        params["_header"] = header
                        params["service_id"] = uploadInfo.serviceId
                        params["img_id"] = uploadInfo.fileId
                        params["url"] = uploadInfo.filePlayUrl
                        params["fsize"] = uploadInfo.fileSize
                        params["finish_time"] = System.currentTimeMillis() / 1000L
                        params["md5"] = uploadInfo.fileMd5
                        // serializeNulls keeps keys whose value is null, such as a missing md5, in
                        // the JSON instead of dropping them. disableHtmlEscaping leaves characters
                        // such as < and = unescaped.
                        val gsonBuilder = com.google.gson.GsonBuilder()
                        gsonBuilder.serializeNulls()
                        gsonBuilder.disableHtmlEscaping()
                        val gson = gsonBuilder.create()
                        UploadLogger.log(
                            "debug", "MMSGU_ReportUpload", "ReportUploadClient", "buildImageReportUploadBody",
                            StringBuilder("request body:").append(gson.toJson(params)).toString(),
                            SpanTextFormatter.currentThreadName(b.logger)
                        )
                        body = gson.toJson(params)
                    } else {
                        val video = MediaType2.VIDEO
                        if (mType != video && mType != MediaType2.AUDIO) {
                            body = null
                        } else {
                            val bizId = b.bizId
                            val params = HashMap<String, Any?>()
                            // For video, the file id goes under vid. For audio, it goes under
                            // audio_id, with the other file id as mid.
                            if (uploadInfo.mimeType == video) {
                                params["vid"] = uploadInfo.fileId
                            }
                            if (uploadInfo.mimeType == MediaType2.AUDIO) {
                                params["audio_id"] = uploadInfo.fileId
                                params["mid"] = uploadInfo.otherFileId
                            }
                            params["biz"] = bizId
                            params["ver"] = 1
                            params["serviceid"] = uploadInfo.serviceId
                            // extendid falls back to the other file id when fileId is null or empty.
                            if (!TextUtils.isEmpty(uploadInfo.fileId)) {
                                params["extendid"] = uploadInfo.fileId
                            } else {
                                params["extendid"] = uploadInfo.otherFileId
                            }
                            params["fsize"] = uploadInfo.fileSize
                            params["md5"] = uploadInfo.fileMd5
                            params["videourl"] = uploadInfo.filePlayUrl
                            params["cover"] = uploadInfo.attachFilePlayUrl
                            params["cover_md5"] = uploadInfo.attachFileMd5
                            params["cover_fsize"] = uploadInfo.attachFileSize
                            params["code"] = uploadInfo.sdkCode
                            val fileInfos = HashMap<String, Any?>()
                            // width, height, duration, fps, vbitrate and abitrate are all sent as
                            // 0. Only mediatype varies: 1 for video and 2 for audio.
                            fileInfos["width"] = 0
                            fileInfos["height"] = 0
                            fileInfos["duration"] = 0
                            fileInfos["fps"] = 0
                            fileInfos["vbitrate"] = 0
                            fileInfos["abitrate"] = 0
                            if (uploadInfo.mimeType == video) {
                                fileInfos["mediatype"] = 1
                            } else {
                                fileInfos["mediatype"] = 2
                            }
                            params["fileinfos"] = fileInfos
                            val reportData = HashMap<String, Any?>()
                            reportData["ostype"] = "0"
                            reportData["app_id"] = SdkUtils.getPackageName()
                            reportData["appversion"] = SdkUtils.getAppVersion()
                            // userid is sent as a string here, while the image header sends the
                            // value from getUserId without converting it.
                            reportData["userid"] = SdkUtils.getUserId().toString()
                            params["reportdata"] = reportData
                            val abTest = UploadSettings.combinedAbTest
                            if (!TextUtils.isEmpty(abTest)) {
                                params["ab_test"] = abTest
                            }
                            val gsonBuilder = com.google.gson.GsonBuilder()
                            gsonBuilder.serializeNulls()
                            gsonBuilder.disableHtmlEscaping()
                            body = gsonBuilder.create().toJson(params)
                            UploadLogger.log(
                                "debug", "MMSGU_ReportUpload", "ReportUploadClient", "buildVodReportUploadBody",
                                MessageFormatter.concat("request body:", body),
                                SpanTextFormatter.currentThreadName(b.logger)
                            )
                        }
                    }
                    val hostPair = SignalingUtils.getApiDomainConfig()
                    b.domainConfig = hostPair
                    // The URL is picked from the domain config using the current domain index, and
                    // the first element of the result is the URL used.
                    val signaling = SignalingUtils.buildSignalingUrl(2, b.uploadContext.mimeType, hostPair, b.currentDomainIndex)
                    b.url = signaling.first as String
                    // A null body still gets a request built with an empty-string body. That
                    // request is never enqueued, because the check below also requires a non-null
                    // body.
                    requestBuilder.url(b.url).post(
                        RequestBody.create(
                            b.JSON_MEDIA_TYPE,
                            body ?: ""
                        )
                    ).cacheControl(cacheControl)
                    val request = requestBuilder.build()
                    UploadLogger.log(
                        "debug", "MMSGU_ReportUpload", "ReportUploadClient", "sendRequest",
                        "report upload request:" + request,
                        SpanTextFormatter.currentThreadName(b.logger)
                    )
                    // The client is fetched on every run for this bizId with type
                    // Signaling_Request. A null client sends the run to the failure branch.
                    b.httpClient = OkHttpCreator.getInstance()
                        .getOkHttpClient(b.bizId, RequestReporter.RequestType.Signaling_Request)
                    if (b.httpClient != null && body != null) {
                        // updateDns gets the whole signaling result, not only the URL, and it runs
                        // before enqueueRequest.
                        b.updateDns(signaling)
                        b.enqueueRequest(request)
                    } else {
                        // Without an HTTP client or a report body, failure is reported directly with code 99999 and
                        // the time spent since startTime.
                        if (b.listener3 != null) {
                            val currentInfo = b.uploadContext
                            // The failure result fills its fields as follows: traceId holds
                            // serviceId, url holds fileId, and abTest holds otherFileId.
                            val signalingResult = ReportUploadClient.ReportUploadResult().apply {
                                traceId = currentInfo.serviceId
                                url = currentInfo.fileId
                                abTest = currentInfo.otherFileId
                                uploadType = currentInfo.mimeType
                                errCode = 99999
                                sdkCode = 99999
                                // errMsg tells the two causes apart: a null body means the media
                                // type was not image, video or audio, and otherwise the client was
                                // null. For example, a video upload with no client reports "ok
                                // http create failed!" with both codes 99999.
                                errMsg = if (body == null) "unsupported media type" else "ok http create failed!"
                                costTime = System.currentTimeMillis() - b.startTime
                                // The retry count reported depends on whether the domain list is
                                // in use.
                                retryCount = if (b.hasApiDomainConfig()) b.accumulatedRetryCount else b.singleRetryCount
                            }
                            (b.listener3 as SignalingCallbackAdapter).onSignalingResult(signalingResult)
                        }
                        // startTime is reset to 0 after a direct failure, whether or not a
                        // listener was set. On the enqueue path it keeps the value set at the
                        // start of this run.
                        b.startTime = 0L
                    }
                    return
                }
            }
            // Case 10 does nothing. The else case passes c_4 as the response to onSuccess of the
            // gateway callback b.
            10 -> {
                // Nothing is left to do for this callback.
                return
            }
            else -> {
                (b as GatewayCallback<Any?>).onSuccess(c_4 as GetUserAuthMethodResponse)
                return
            }
        }
    }
}
