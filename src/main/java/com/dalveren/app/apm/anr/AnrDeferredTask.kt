/*
 * Runs one deferred job picked by taskType, with arguments passed in four untyped slots. Type 0
 * takes down a homepage pre-draw listener and restores the hidden children. Type 1 hands off to
 * DREContainer. Every other type fetches a video or audio upload signature: it first tries one
 * cached in secure preferences and, failing that, posts a preupload request whose result goes to
 * UploadNetworkWorker.
 */
package com.dalveren.app.apm.anr

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.dre.container.DREContainer
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences
import com.dalveren.shopeexlog.config.XlogLogger
import com.dalveren.sz.mmsregistry.utils.UrlUtils
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.video.feedvideolibrary.upload.UploadCallbackWrapper
import com.dalveren.video.feedvideolibrary.upload.UploadNetworkWorker
import com.dalveren.video.feedvideolibrary.upload.UploadRequestUtil
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager
import com.dalveren.video.feedvideolibrary.upload.bean.LocalUploadSignatureInfo
import com.dalveren.video.feedvideolibrary.upload.bean.LocalUploadSignatureInfoBean
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo
import com.dalveren.video.feedvideolibrary.upload.util.UploadSignatureStore
import com.dalveren.video.feedvideolibrary.upload.util.UploadUtils
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody

/**
 * What target and first to fourth hold depends on taskType; a value of the wrong type throws
 * ClassCastException when run casts it.
 */
class AnrDeferredTask(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val taskType: Int
) : Runnable {
    /**
     * Any taskType other than 0 or 1 goes to the upload branch, so a bad value is treated as an
     * upload.
     */
    override fun run() {
        when (taskType) {
            // Type 0 expects target to be a ViewTreeObserver, first the listener, second the decor
            // view, third the activity and fourth an optional callback.
            0 -> {
                val viewTreeObserver = target as ViewTreeObserver
                val viewPreDrawListener = first as ViewPreDrawListener
                val decorView = second as ViewGroup
                val activity = third as Activity
                val onDrawCallback = fourth as (() -> Unit)?
                try {
                    // A ViewTreeObserver that is no longer alive throws on use, so the listener is
                    // then removed through the decor view's current observer.
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(viewPreDrawListener)
                    } else {
                        decorView.viewTreeObserver.removeOnPreDrawListener(viewPreDrawListener)
                    }
                    // Children are restored before the callback runs, so the callback sees them
                    // visible.
                    HomepageLaunchHelper.restoreChildVisibility(activity)
                    onDrawCallback?.invoke()
                } catch (e: Throwable) {
                    e.message
                    // Any failure is reported as non-fatal, so the callback is skipped but nothing
                    // propagates to the caller.
                    LuBanMgr.getNonFatalTracker().reportException(e)
                }
            }
            // Type 1 passes all five slots straight through; fourth must be the ObjectRef that
            // holds the template view.
            1 -> {
                DREContainer.logCacheUsageAndUpdateTemplate(
                    target as DREContainer,
                    first as String,
                    second as String,
                    third as String,
                    fourth as Ref.ObjectRef<DRETemplateView?>
                )
            }
            else -> {
                // Upload branch: target is the manager, first the file type ("VIDEO" or "AUDIO"
                // can match), second the optional callback, third the upload key and fourth the
                // JSON request body.
                val uploadVideoSDKManager = target as UploadVideoSDKManager
                val fileType = first as String
                val uploadCallback = second as UploadVideoSDKManager.UploadCallback2?
                val uploadKey = third as String
                val requestBody = fourth as String
                val report = uploadVideoSDKManager.uploadReport.currentParam
                val bizType = uploadVideoSDKManager.bizType
                // Read the locally stored signatures and write them back after picking the available ones
                val availableBeans: List<LocalUploadSignatureInfoBean>? = synchronized(UploadSignatureStore::class.java) {
                    try {
                        // Each bizType has its own preference entry.
                        val key = "key_mms_upload_signature_info_list_video_$bizType"
                        // A missing app context or a failed read gives null, which makes this a
                        // cache miss.
                        val storedJson = try {
                            if (Logger2.appContext != null) {
                                SecureSharedPreferences(Logger2.appContext, "name_sp_mms_upload_local_store").getValue(key)
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                        val localInfo = if (!TextUtils.isEmpty(storedJson)) {
                            Gson().fromJson(storedJson, LocalUploadSignatureInfo::class.java)
                        } else {
                            null
                        }
                        // Whatever state findAvailableSignatureInfo leaves in localInfo is written
                        // back, and a failed write is ignored; any throwable in this block also
                        // ends as a miss.
                        if (localInfo != null) {
                            val beans = localInfo.findAvailableSignatureInfo(fileType, 1)
                            Objects.toString(beans)
                            val updatedJson = Gson().toJson(localInfo)
                            if (updatedJson != null && Logger2.appContext != null) {
                                try {
                                    SecureSharedPreferences(Logger2.appContext, "name_sp_mms_upload_local_store")
                                        .putValue(key, updatedJson)
                                } catch (e: Exception) {
                                }
                            }
                            beans
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        e.toString()
                        null
                    }
                }
                var cacheSignatureInfo: UploadSignatureInfo? = null
                // Each bean needs a non-empty image id plus a matching id for the file type; a
                // bean that doesn't qualify is skipped and the next one is tried.
                if (availableBeans != null && availableBeans.size > 0) {
                    for (bean in availableBeans) {
                        XlogLogger.logWithTag(
                            "UploadVideoSDKManager",
                            "getUploadSignatureFromLocal, current signatureInfoBean:$bean"
                        )
                        val imgIds = bean.additionalIds.imgIds
                        val vids = bean.additionalIds.vids
                        val smids = bean.additionalIds.smids
                        val services = bean.services
                        var imgId = ""
                        // Example: imgIds [null, "", "i1"] gives imgId "i1"; if no entry is
                        // non-empty, imgId stays "" and the bean is passed over.
                        if (imgIds != null && imgIds.size > 0) {
                            for (id in imgIds) {
                                if (id != null && !TextUtils.equals(id, "")) {
                                    imgId = id
                                    break
                                }
                            }
                            if (imgId != "") {
                                // Example: for fileType "VIDEO" with vids [null, "v1"], the
                                // signature becomes ("v1", "", "i1", ...); with no non-empty vid,
                                // the loop continues.
                                if (TextUtils.equals(fileType, "VIDEO") && vids != null && vids.size > 0) {
                                    val vid = vids.firstOrNull { it != null && !TextUtils.equals(it, "") } ?: continue
                                    cacheSignatureInfo = UploadSignatureInfo(
                                        vid, "", imgId, services, bean.expireTime, bean.tokenStartTime
                                    )
                                } else {
                                    // Any type other than "VIDEO" or "AUDIO", or audio without
                                    // smids, skips the bean.
                                    if (!TextUtils.equals(fileType, "AUDIO") || smids == null || smids.size <= 0) {
                                        continue
                                    }
                                    val smid = smids.firstOrNull { it != null && !TextUtils.equals(it, "") } ?: continue
                                    cacheSignatureInfo = UploadSignatureInfo(
                                        "", smid, imgId, services, bean.expireTime, bean.tokenStartTime
                                    )
                                }
                                // The first bean that qualifies wins; later beans are never looked
                                // at.
                                break
                            }
                        }
                    }
                }
                val signatureInfo = cacheSignatureInfo
                // On a cache hit, the callback gets the signature and the built params, the report
                // is filled and sent, and no network request is made.
                if (signatureInfo != null) {
                    XlogLogger.logWithTag(
                        "UploadVideoSDKManager",
                        "getPreUpload, get cache id success! cacheSignatureInfo:$signatureInfo"
                    )
                    val buildUploadParams = UploadUtils.buildUploadParams(0, -1, -1, "", signatureInfo)
                    uploadCallback?.onPublishRetry(signatureInfo, 0)
                    uploadCallback?.onPublishFailed(buildUploadParams)
                    report.putLong(10, 0L)
                    report.putLong(12, 0L)
                    report.putString(9, "")
                    val vid = signatureInfo.vid
                    // The report id is the vid, or the smid when the vid is null or empty, as in
                    // the audio case.
                    report.putString(10, if (vid == null || vid.length == 0) signatureInfo.smid else vid)
                    (report.flagValues as ConcurrentHashMap<Int, Boolean>)[0] = true
                    report.putInt(27, buildUploadParams.sdkCode)
                    uploadVideoSDKManager.uploadReport.reportSecondary()
                    return
                }
                // The time taken here, just before the request is built, goes to the callback
                // wrapper together with the report.
                val currentTimeMillis = System.currentTimeMillis()
                val retryCount = uploadVideoSDKManager.retryCount
                val uploadCallbackWrapper = UploadCallbackWrapper(
                    uploadVideoSDKManager,
                    uploadKey,
                    requestBody,
                    fileType,
                    uploadCallback,
                    report,
                    currentTimeMillis
                )
                val baseUrl = UrlUtils.buildApiUrl()
                XlogLogger.logWithTag("UploadApi", "baseUrl3: $baseUrl")
                val url = "${baseUrl}uploadapi/api/v1/vod/preupload"
                XlogLogger.logWithTag("UploadApi", "url: $url")
                // The JSON body is POSTed with a no-cache directive, so OkHttp won't answer from
                // its response cache.
                val builder = Request.Builder().url(url)
                    .post(RequestBody.create(UploadRequestUtil.JSON_MEDIA_TYPE, requestBody))
                    .cacheControl(CacheControl.Builder().noCache().build())
                XlogLogger.logWithTag("UploadNetworkWorker", "getPreUpload, url: $url, requestBody: $requestBody")
                // The call is enqueued asynchronously; UploadNetworkWorker gets the manager's
                // retry count and the wrapper, and handles the response.
                FirebasePerfOkHttpClient.enqueue(
                    UploadRequestUtil.createHttpClient().newCall(builder.build()),
                    UploadNetworkWorker(retryCount, report, uploadCallbackWrapper, uploadKey, requestBody)
                )
            }
        }
    }
}
