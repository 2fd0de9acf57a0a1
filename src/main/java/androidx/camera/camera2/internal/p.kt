/*
 * Runs one of many unrelated deferred actions through a single Runnable: the constructor stores a
 * target and an integer kind, and run() casts the target to the type that kind expects and
 * performs that action. The kind must match the target's runtime type, or the cast throws
 * ClassCastException when run() executes. Most branches make one call on the target. The longer
 * ones start network diagnosis threads, build and start an S3 upload, or decide whether to fetch
 * remote configuration. Any kind outside 0 to 17 goes to the frame-capture failure branch.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.services.s3.model.ObjectMetadata
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFd1pSDK
import com.ixtefen.reactpush.v1.load.ActionDispatcher
import com.ixtefen.reactpush.v8.load.ReactBundleLoader
import com.google.android.exoplayer2.source.e0
import com.google.firebase.messaging.FirebaseMessaging
import com.dalveren.app.domain.data.DataParseUtils
import com.dalveren.app.network.diagnosis.NetDiagnosisTask
import com.dalveren.app.react.protocol.rnappevent.BizChatUnreadCountUpdateEventData
import com.dalveren.app.ui.auth2.captcha.SppWebPopupActivity
import com.dalveren.app.web.WebRegister
import com.dalveren.coundownview.CountdownView
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.trackData
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadTransferListener
import com.dalveren.mms.mmsgenericuploader.sdkmanager.S3UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult
import com.dalveren.splogger.SpLogger
import com.dalveren.sz.country.ShopeeDomainUtils
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener
import com.dalveren.sz.mmsplayercommon.util.MmsLogger
import com.dalveren.szconfigurationcenter.ConfigDataCallback
import com.dalveren.szconfigurationcenter.ConfigManager2
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.dalveren.szconfigurationcenter.network.CommonNetApi
import com.dalveren.szconfigurationcenter.network.CommonUtilsApi

import java.io.File
import java.util.HashMap

import support.outline.OutlineSupport
import unnamed.StringBuilders

/**
 * target and kind are exposed as plain JVM fields. Nothing checks them until run() switches on
 * kind.
 */
public class p(@JvmField val target: Any, @JvmField val kind: Int) : java.lang.Runnable {
  public override fun run() {
    when (kind) {
      0 -> (target as v).r()
      1 -> AFb1tSDK.b(target as AFd1pSDK)
      2 -> {
        val it = target as ReactBundleLoader
        val reactContext = it.reactInstanceManager
        // A null instance manager counts as not started, so this branch is entered, but the safe
        // call then skips creation. Creation runs only when a manager exists and has not begun
        // creating its initial context.
        if (reactContext?.hasStartedCreatingInitialContext() != true) {
          val reactContext = it.reactInstanceManager
          reactContext?.createReactContextInBackground()
          return
        }
      }
      3 -> {
        val it = target as e0
        it.z()
      }
      4 -> {
        val it = target as FirebaseMessaging
        val autoInit = it.g
        // The value is decided under the lock on the auto-init object. A non-null c is used as is,
        // and only when c is null does the result of `this$0`.a.g() decide. it.e() runs after the
        // lock is released, and only for true.
        val enabled = synchronized(autoInit) {
          autoInit.a()
          val autoInitEnabled = autoInit.c
          autoInitEnabled ?: autoInit.`this$0`.a.g()
        }
        if (enabled) it.e()
      }
      5 -> {
        val it = target as NetDiagnosisTask
        try {
          // enabled is set before any thread starts. The finally block clears it on both paths,
          // including after the return in the try, so it is true only while the threads are being
          // started.
          it.enabled = true
          it.startUpdateThread()
          // These three threads start after the update thread and before the URL checks. A throw
          // from any step skips the remaining starts and goes to the catch block.
          NetDiagnosisTask.startThread(Thread(androidx.camera.core.r0(it, 6)))
          NetDiagnosisTask.startThread(Thread(com.facebook.appevents.c(it, 3)))
          NetDiagnosisTask.startThread(Thread(ActionDispatcher(it, 3)))
          it.startUrlChecks()
          return
        } catch (e: Exception) {
          val errorReason: String? = e.message
          // On failure, pending MSG_TICK messages are dropped before the callback gets the
          // exception message, which may be null. handler must be non-null here or `!!` throws.
          val handler = it.handler!!
          handler.removeMessages(handler.MSG_TICK)
          it.callback?.onFailed(errorReason)
        } finally {
          it.enabled = false
        }
      }
      6 -> {
        val callerId: Long? =
            DataParseUtils.toLongOrMinusOne(androidx.drawerlayout.a_2.e()?.getCallerId())
        val bizId = DataParseUtils.toIntOrMinusOne(androidx.drawerlayout.a_2.e()?.getCallBizId())
        // When e() or getBizId() returns null, uid falls back to 0.
        val uid = androidx.drawerlayout.a_2.e()?.getBizId() ?: 0
        val bizChatUnreadCountUpdate = BizChatUnreadCountUpdateEventData(bizId, callerId.toString(), uid)
        // The event data reaches the web layer as a JSON string built by WebRegister.gson under
        // the event name BizChatUnreadCountUpdated.
        WebRegister.sendEvent("BizChatUnreadCountUpdated", WebRegister.gson.toJson(bizChatUnreadCountUpdate))
      }
      7 -> {
        // Runs any Kotlin lambda stored as the target and discards its return value.
        val block = target as Function0<*>
        block.invoke()
      }
      8 -> {
        val it = target as com.dalveren.app.ui.auth2.captcha.SppWebPopupActivity
        it.getBinding().loadingView.setVisibility(View.GONE)
      }
      9 -> {
        // Re-measures and re-lays out the view at its current size and position.
        val view = target as CountdownView
        // EXACTLY specs built from the current width and height keep the view at its present size.
        // The following layout call reuses its current bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
      }
      10 -> {
        val it = target as DRETrackData
        trackData(it)
      }
      11 -> {
        val it = target as String
        DREAssetManager.processConfigFromSource(it)
      }
      12 -> {
        val it = target as kotlin.jvm.internal.Ref.ObjectRef<*>
        PartRenderHelper.applyLayoutResult(it)
      }
      13 -> {
        val it = target as DREOverlayPanelContainer
        it.show()
      }
      14 -> {
        val it = target as S3UploadManager
        // A new transfer utility is built on every run. If it is null, the failure result goes to
        // the upload callback, when there is one.
        it.transferUtility = it.createTransferUtility(it.context, false)
        if (it.transferUtility == null) {
          val s3Result: InnerFileUploadResult? =
              it.buildResult(null, "s3UploadSdk create failed", true)
          val listener = it.callback
          if (listener != null) {
            listener.onUploadFinished(s3Result, UploadManager.UploadError.UploadFileFailed)
          }
        } else {
          // An empty key format falls back to the template {vid}.{extend}. For example, a video
          // with fileId abc gets key abc.mp4 and content type video/mp4.
          val key = if (TextUtils.isEmpty(it.uploadParams.serviceCertificate.getKeyFormat())) "{vid}.{extend}" else it.uploadParams.serviceCertificate.getKeyFormat()
          // Audio fills the template with fileId, or with otherFileId when fileId is empty, and
          // uses extension aac. An image uses fileId as the whole key and ignores the template.
          // Any other media type gets an empty key and no content type.
          val metadata = ObjectMetadata()
          // Object key and content type depend on the media type being uploaded.
          val key1 =
              if (it.uploadParams.mimeType == MediaType2.VIDEO) key.replace("{vid}", it.uploadParams.fileId).replace("{extend}", "mp4").also { metadata.setContentType("video/mp4") }
              else if (it.uploadParams.mimeType == MediaType2.AUDIO) (if (!TextUtils.isEmpty(it.uploadParams.fileId)) key.replace("{vid}", it.uploadParams.fileId).replace("{extend}", "aac") else key.replace("{vid}", it.uploadParams.otherFileId).replace("{extend}", "aac")).also { metadata.setContentType("audio/aac") }
              else if (it.uploadParams.mimeType == MediaType2.IMAGE) (it.uploadParams.fileId).also { metadata.setContentType("image/jpeg") }
              else ""
          val map = it.uploadParams.serviceCertificate.getS3Metadata()
          // User metadata is attached only when the certificate supplies a non-empty map. Keys and
          // values pass through String.valueOf, so a null becomes the text "null". When the map is
          // empty, the video-only entries below are not added either.
          if (map != null && map.size > 0) {
            val exitMap = HashMap<String, String>()
            for (ob in map.entries) {
              exitMap.put(java.lang.String.valueOf(ob.key), java.lang.String.valueOf(ob.value))
            }
            UploadLogger.log("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadFile",
                "userMetadata:$exitMap", OutlineSupport.currentThreadName(it.logger))
            // The log line above shows the map before these entries are added. For video,
            // mms-mediaid and mms-hasattach replace any entries of the same name that came from
            // the certificate.
            if (it.uploadParams.mimeType == MediaType2.VIDEO) {
              exitMap.put("mms-mediaid", it.uploadParams.fileId)
              exitMap.put("mms-hasattach", if (TextUtils.isEmpty(it.uploadParams.attachFilePath)) "false" else "true")
            }
            metadata.userMetadata = exitMap
          }
          val bucket = it.uploadParams.serviceCertificate.getBucket()
          // The File built from filePath is the upload source passed to upload() below.
          val observer = File(it.uploadParams.filePath)
          // Any previous observer has its listener cleaned before a new transfer replaces it.
          if (it.transferObserver != null) {
            val transferObserver: TransferObserver? =
                it.transferObserver
            transferObserver!!.cleanTransferListener()
          }
          try {
            // The listener is attached only after upload() returns. An exception from the upload
            // or from attaching the listener is not rethrown: it is posted to the handler inside
            // g(8, it, exception).
            it.transferObserver = it.transferUtility!!.upload(bucket, key1, observer, metadata)
            (it.transferObserver!!.setTransferListener(UploadTransferListener(it)))
          } catch (exception: Exception) {
            it.handler.post(g(8, it, exception))
          }
        }
      }
      15 -> {
        val it = target as SpLogger.QueryCallback
        it.onEmpty()
      }
      16 -> {
        val it = target as PlayerReporterData
        // format goes through Integer.parseInt, so a non-numeric format throws
        // NumberFormatException out of run().
        val pair: Pair<*, *>? =
            PlayerUtils.queryCachedSize(Integer.parseInt(it.commonData.format), it.commonData.url, it.commonData.vid, it.prepareTime)
        if (pair != null) {
          val first = pair.first
          if (first != null && pair.second != null) {
            // size is set only when both parts of the pair are non-null. first is cast to Long and
            // narrowed with toInt(), which keeps only the low 32 bits.
            it.commonData.size = (first as Long).toInt()
            MmsLogger.logWithTag(it.logTag, StringBuilders.create("#onGetVideoFormat when url: vodCommon.size:").append(it.commonData.size).append("B url:")
                .append(it.commonData.url).toString())
          }
        }
      }
      17 -> {
        val it = target as ConfigManager2
        // The local config is loaded on every run, before the freshness check decides whether a
        // network fetch follows.
        it.loadLocalConfig()
        val cur_time = System.currentTimeMillis()
        val context1 = ConfigUtils.contextHolder!!.context
        Math.abs(context1.getSharedPreferences(context1.packageName + "_preference", Context.MODE_PRIVATE)
            .getLong("sszconfig_update_time", 0L) - cur_time)
        val context2 = ConfigUtils.contextHolder!!.context
        context2.getSharedPreferences(context2.packageName + "_preference", Context.MODE_PRIVATE).getLong("sszconfig_update_time", 0L)
        // A cached config is kept until the update interval has passed.
        if (it.configureData != null) {
          val context3 = ConfigUtils.contextHolder!!.context
          // Example: stored update time 1,000 ms, now 5,000 ms and interval 10,000 ms give elapsed
          // 4,000. That is within the interval, so run() returns without fetching.
          val elapsed = Math.abs(context3.getSharedPreferences(context3.packageName + "_preference", Context.MODE_PRIVATE)
              .getLong("sszconfig_update_time", 0L) - cur_time)
          val context4 = ConfigUtils.contextHolder!!.context
          // A missing update_interval reads as 0. A cached config is then refetched unless the
          // stored time equals the current time exactly.
          if (elapsed <= context4.getSharedPreferences(context4.packageName + "_preference", Context.MODE_PRIVATE)
                  .getLong("update_interval", 0L)) {
            return
          }
        }
        val api = CommonNetApi.getInstance()
        val builder = StringBuilder()
        val appInfo = CommonUtilsApi.getAppInfo()
        val defaultEnv = "live"
        val env = if (appInfo == null) "live" else appInfo.env
        TextUtils.isEmpty(if (!TextUtils.isEmpty(env)) env else defaultEnv)
        CommonUtilsApi.getEnv()
        val appInfo1 = CommonUtilsApi.getAppInfo()
        // The URL joins a subdomain URL with sdkapi/v1/sdk_config. A non-empty region selects the
        // livetech subdomain, and otherwise livetech. followed by the country is used.
        // ConfigDataCallback receives cur_time, the start time of this run.
        api.fetchConfigData(OutlineSupport.concat(builder,
            if (appInfo1 != null && !TextUtils.isEmpty(appInfo1.region)) ShopeeDomainUtils.buildSubdomainUrl("livetech")
            else ShopeeDomainUtils.buildSubdomainUrl(StringBuilders.create("livetech.").append(CommonUtilsApi.getCountry()).toString()),
            "sdkapi/v1/sdk_config"), ConfigDataCallback(it, cur_time))
      }
      else -> (target as FrameCaptureListener).onCapture("-1002", "not supported in copy surface in low system version")
    }
  }
}
