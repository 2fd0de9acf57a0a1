/*
 * Runs one of many unrelated deferred tasks from a single Runnable. A constructor stores an
 * integer selector, a target and a payload, and run() switches on the selector, casts the target
 * and payload to the types that branch expects, and does that branch's work. Branches share no
 * state; each run reads only the three fields set at construction. Most branches forward to one
 * call on another component. The pre-upload branch builds a JSON request and either reports a
 * failure result to the client's listener or posts a follow-up SwitchRunnable to the client's
 * handler.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.nfc.NfcAdapter
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import com.renreren.login.v2.ui.activity.SwitchRunnable
import com.beeasy.toppay.R
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.ReactInstanceManager
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.runtime.ReactHostImpl
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.reactpush.listener.ReactPushBundle
import com.ixtefen.reactpush.listener.SyncListener
import com.google.gson.GsonBuilder
import com.dalveren.addon.dynamicfeatures.bridge.react.RNDynamicFeaturesModuleV2
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.LaunchConfigStore
import com.dalveren.app.dre.instantmodule.asyncstorage.DREMMKVAsyncStorageModule
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.ui.home.WebViewLockUtils
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView
import com.dalveren.filepreviewv2.pdf.PageAdapter
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.render.v3.InnerUIManagerModuleV3
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingListenerImpl
import com.dalveren.mms.mmsgenericuploader.util.SignalingUtils
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings
import com.dalveren.react.sdkv2.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.shpssdk.display.DisplayMonitor
import com.dalveren.sz.mmsregistry.utils.SdkUtils
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.message.NotiCodeListener
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.nfc.kyc.NfcKycManager
import com.ixbevo.nfc.kyc.util.NfcKycLogger
import com.ixbevo.sppalipay.noti.CountryInfo
import com.ixbevo.sppalipay.noti.RegionUtil
import app.text.SpanTextFormatter
import java.util.HashMap
import java.util.UUID
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Runnable that runs one of several deferred tasks, selected by [taskType],
 * on the given [target] and [payload].
 */
class DispatchRunnable : Runnable {
    /**
     * Chooses the branch that run() executes. The values 0 through 18 each have their own branch,
     * and any other value, negative ones included, falls to the country-info callback branch.
     */
    val taskType: Int
    /**
     * Its required type depends on taskType. A mismatch is not caught here; it fails with
     * ClassCastException only when run() executes.
     */
    val target: Any?
    val payload: Any?

    constructor(type: Int, target: Any?, payload: Any?) {
        // No check is made that the selector matches the types of target and payload. Any
        // combination is accepted and stored as given.
        this.taskType = type
        this.target = target
        this.payload = payload
    }

    /**
     * Always builds a selector-17 task. When run, it registers every listener in the list with the
     * manager's code map.
     */
    constructor(payload: List<*>, target: MessageCenterManager) {
        taskType = 17
        this.payload = payload
        this.target = target
    }

    /**
     * Each call runs exactly one branch and caches nothing. Running the same instance twice
     * repeats the work; for selector 14 that starts a second pre-upload with a new request id.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Posted by LandingGuideCallback.onSuccess (payload: the landing guide's welcome items, which
                // this version's screen has no banner to show).
                val listener = target as LandingGuideCallback
                val activity = listener.activity
                // ADJUST_NOTHING stops the window from resizing or panning for the soft keyboard
                // while the welcome panel is showing.
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                // This version's screen carries the inputs on both panels, so switching to the
                // welcome state shows the welcome panel and hides the plain form.
                activity.isLoginInProgress = true
                activity.movableLayout.visibility = View.GONE
                activity.welcomePanel.visibility = View.VISIBLE
            }
            1 -> {
                val paramView = target as String
                val paramIndexer = payload as ViewIndexer
                // The string target and the indexer payload are passed through in that order.
                ViewIndexer.a(paramView, paramIndexer)
            }
            2 -> {
                val manager = target as ReactInstanceManager
                val context = payload as ReactApplicationContext
                // The arguments go in reverse of how they are stored: the payload context comes
                // first and the target manager second.
                ReactInstanceManager.i(context, manager)
            }
            3 -> {
                val host = target as ReactHostImpl
                // The payload must be a String here, or the cast fails before the call.
                ReactHostImpl.T(host, payload as String)
            }
            4 -> {
                val bundle = target as ReactPushBundle
                val listener = payload as SyncListener
                // The force-sync task that ReactPushBundle.forceSync posts.
                bundle.requestForceSync(listener)
            }
            5 -> {
                val insertControllerRegion = target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                val insertSampleBuffer = payload as com.google.android.exoplayer2.decoder.DecoderCounters
                // The empty synchronized block takes and releases the counters' monitor. This
                // thread therefore waits for any holder of that lock, and sees the writes made
                // under it before the counters are handed on.
                synchronized(insertSampleBuffer) {}
                // The audio-disabled report of the dispatcher (its listener is the library's own
                // field), which hands the counters to the listener on the dispatcher's handler.
                insertControllerRegion.disabled(insertSampleBuffer)
            }
            6 -> {
                val entry = target as Map.Entry<*, *>
                val eventPayload = payload as com.google.firebase.events.a_2
                // The subscriber is the map entry's key; the entry's value is not read.
                val subscriber = entry.key as com.google.firebase.events.b_2
                subscriber.a(eventPayload)
            }
            7 -> {
                val promise = target as Promise
                val moduleName = payload as String
                // The promise and module name are forwarded unchanged to the static init runner.
                RNDynamicFeaturesModuleV2.runInitDFModules(promise, moduleName)
            }
            8 -> {
                val array = target as DREArray
                val cb2 = payload as JSCCallback
                // A new storage module, built with a null constructor argument, is created on
                // every run instead of reusing one.
                DREMMKVAsyncStorageModule(null).multiGet(array, cb2)
            }
            9 -> {
                val utils = target as WebViewLockUtils
                val fileName = payload as String
                // One try covers the flag read, the lock check and the user-agent fetch. Any
                // Exception from them is reported to LuBanMgr and not rethrown.
                try {
                    AppLogger.info("preGetUserAgent onDoTask method is run")
                    // Lock-file handling runs only when this launch-config flag is true. Otherwise
                    // only the user agent is fetched.
                    if (LaunchConfigStore.getInstance(ShopeeApplication.get())
                            .getBoolean("webview_delete_lock_file_flag")
                    ) {
                        val application = ShopeeApplication.get()
                        WebViewLockUtils.checkWebViewDataLock(application, fileName)
                    }
                    // The returned user-agent string is not kept; only the call itself matters
                    // here.
                    WebSettings.getDefaultUserAgent(ShopeeApplication.get())
                } catch (e: Exception) {
                    LuBanMgr.get().reportException(e)
                }
            }
            10 -> {
                val view = target as PfbStatusView
                val e = payload as Exception
                // The dialog uses the view's context and an empty title. The message appends the
                // exception's toString(), and PfbRetryListener is built with the same view.
                DialogHelper.showLabeledDialog(
                    view.context, "",
                    "Need Restart! Bundle failed to download with an exception: $e",
                    R.string.sp_label_cancel, R.string.sp_label_ok,
                    com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbRetryListener(view), true
                )
            }
            11 -> {
                val b2 = target as Bitmap?
                val pageViewHolder = payload as PageAdapter.PageViewHolder
                // The aspect ratio is width divided by height as a float. For example, a 600x800
                // bitmap gives 0.75. A null bitmap leaves the previous ratio in place, and a zero
                // height would give Infinity.
                if (b2 != null) {
                    pageViewHolder.pageImage.setAspectRatio(b2.width.toFloat() / b2.height)
                }
                val imageView: android.widget.ImageView = pageViewHolder.pageImage
                // The bitmap is set unless checkBitmapSize finds it too large; a null bitmap then
                // clears the image.
                if (!Logger2.checkBitmapSize(b2, imageView)) {
                    imageView.setImageBitmap(b2)
                }
            }
            12 -> {
                val engine = target as DREEngine
                val navPage = payload as NavPage
                // The page is handed to the engine to render; nothing is returned or checked.
                engine.render(navPage)
            }
            13 -> {
                val module = target as InnerUIManagerModuleV3
                val traceId = payload as String
                // The trace key is a fixed prefix plus the id: traceId abc gives
                // updateDataByKey.abc. A null coreContext does not skip the call; startEnd then
                // receives a null context.
                com.dalveren.leego.dre.base.trace.DRETrackRecord.startEnd(module.coreContext?.context, "updateDataByKey.$traceId")
            }
            14 -> {
                val client = target as PreUploadClient
                val listener = payload as PreUploadClient.PreUploadListener?
                client.startTime = System.currentTimeMillis()
                // Gives a fresh 32-character hex id on every run: the 36-character UUID string
                // with its four dashes removed.
                client.requestId = UUID.randomUUID().toString().replace("-", "")
                // The same listener goes into both fields. The failure results are delivered
                // through listener.
                client.listener = listener
                client.listener2 = listener
                // Without file infos no request is built. A failure result is delivered
                // synchronously on this thread, but only if a listener was supplied.
                if (client.fileInfos == null) {
                    if (listener != null) {
                        val result = PreUploadClient.PreUploadResult()
                        result.errCode = 21001
                        result.sdkCode = 99999
                        result.errMsg = "mFileUploadInfos is null"
                        result.certificate = null
                        result.costTime = System.currentTimeMillis() - client.startTime
                        // The A/B value is taken from the second element of the stored domain
                        // config, only when hasApiDomainConfig() reports one exists.
                        result.signalDomainAbTest = if (client.hasApiDomainConfig()) client.domainConfig.second else null
                        result.uploadType = client.uploadType
                        (client.listener as SignalingListenerImpl).onComplete(result)
                    }
                    // Reset whether or not a listener was notified.
                    client.startTime = 0L
                } else {
                    // The no-cache directive stops a cached response from being used without
                    // revalidation.
                    val control = CacheControl.Builder().noCache().build()
                    val builder = Request.Builder()
                    val mediaType = client.uploadType
                    val body: String?
                    if (mediaType == MediaType2.IMAGE) {
                        val map = HashMap<String, Any?>()
                        val header = HashMap<String, Any?>()
                        header.put("version", 1)
                        header.put("biz", client.biz)
                        header.put("request_id", client.requestId)
                        // This is in seconds, not milliseconds: 12345678 ms becomes 12345. Only
                        // the sign uses it; the timestamp itself is not put in the header.
                        val timestamp = System.currentTimeMillis() / 1000L
                        header.put("sign", SignalingUtils.generateRequestId(client.biz, timestamp, client.requestId))
                        header.put("sdk_version", "1.0")
                        header.put("os_type", 0)
                        header.put("uid", SdkUtils.getUserId())
                        val appVersion = SdkUtils.getAppVersion()
                        // A null or empty app version is replaced with the string 1.
                        header.put("app_version", if (TextUtils.isEmpty(appVersion)) "1" else appVersion)
                        header.put("device_id", SdkUtils.getDeviceId())
                        header.put("os_version", Build.VERSION.SDK_INT.toString())
                        header.put("platform", 1)
                        // The brand and device name are joined by one space.
                        header.put("device_model", Build.BRAND + " " + Build.DEVICE)
                        val tokenType = UploadSettings.configMap["tokenType"]
                        val token = UploadSettings.configMap["token"]
                        // A configured tokenType and token pair takes priority, and both are sent.
                        // Otherwise a non-empty SDK token is sent alone, without token_type. If
                        // both are empty, no token field is added.
                        if (!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(token)) {
                            header.put("user_token", token)
                            header.put("token_type", tokenType)
                        } else if (!TextUtils.isEmpty(SdkUtils.getToken())) {
                            header.put("user_token", SdkUtils.getToken())
                        }
                        val abTest = UploadSettings.combinedAbTest
                        if (!TextUtils.isEmpty(abTest)) {
                            header.put("ab_test", abTest)
                        }
                        header.put("app_id", SdkUtils.getPackageName())
                        map.put("_header", header)
                        // Count is the number of file infos, whether or not buildFileParams
                        // returns anything.
                        map.put("count", client.fileInfos.size)
                        val fingerprintInfos = client.buildFileParams()
                        if (fingerprintInfos != null) {
                            map.put("fingerprint_infos", fingerprintInfos)
                        }
                        val gsonBuilder = GsonBuilder()
                        // Null map values are written as JSON null instead of being dropped from
                        // the body.
                        gsonBuilder.serializeNulls()
                        body = gsonBuilder.create().toJson(map)
                        UploadLogger.log(
                            "debug", "MMSGU_PreUpload", "PreUploadClient",
                            "buildImagePreUploadBody", "request body:$body", SpanTextFormatter.currentThreadName(client.logger)
                        )
                    } else {
                        // Types other than image, video and audio get a null body. The request is
                        // still sent, with an empty string as its body.
                        if (mediaType != MediaType2.VIDEO && mediaType != MediaType2.AUDIO) {
                            body = null
                        } else {
                            val map = HashMap<String, Any?>()
                            map.put("biz", client.biz)
                            map.put("ver", 3)
                            val currentType = client.uploadType
                            if (currentType == MediaType2.VIDEO) {
                                // Video is sent as mediatype 1 and audio as 2; no other type
                                // reaches this point.
                                map.put("mediatype", 1)
                            } else if (currentType == MediaType2.AUDIO) {
                                map.put("mediatype", 2)
                            }
                            val abTest = UploadSettings.combinedAbTest
                            if (!TextUtils.isEmpty(abTest)) {
                                map.put("ab_test", abTest)
                            }
                            val reportData = com.airbnb.android.react.maps.HashMapHelper.c<Any>("sdkversion", "1.0")
                            // These fields are nested under reportdata. Unlike the image header,
                            // they use names without underscores, send os type and user id as
                            // strings, and carry no sign field.
                            reportData.put("appversion", SdkUtils.getAppVersion())
                            reportData.put("osversion", Build.VERSION.SDK_INT.toString())
                            reportData.put("ostype", "0")
                            reportData.put("userid", SdkUtils.getUserId().toString())
                            // Milliseconds here, unlike the seconds timestamp used for the image
                            // sign.
                            reportData.put("reporttime", System.currentTimeMillis())
                            val tokenType = UploadSettings.configMap["tokenType"]
                            val token = UploadSettings.configMap["token"]
                            if (!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(token)) {
                                reportData.put("user_token", token)
                                reportData.put("token_type", tokenType)
                            } else if (!TextUtils.isEmpty(SdkUtils.getToken())) {
                                reportData.put("user_token", SdkUtils.getToken())
                            }
                            reportData.put("app_id", SdkUtils.getPackageName())
                            map.put("reportdata", reportData)
                            val fingerprintInfos = client.buildFileParams()
                            if (fingerprintInfos != null) {
                                // Element 0 is always sent as fingerprint_info. Element 1 becomes
                                // cover_fingerprint_info only when it is non-null.
                                map.put("fingerprint_info", fingerprintInfos[0])
                                val coverInfo = fingerprintInfos[1]
                                if (coverInfo != null) {
                                    map.put("cover_fingerprint_info", coverInfo)
                                }
                            }
                            val gsonBuilder = GsonBuilder()
                            gsonBuilder.serializeNulls()
                            body = gsonBuilder.create().toJson(map)
                            UploadLogger.log(
                                "debug", "MMSGU_PreUpload", "PreUploadClient",
                                "buildVodPreUploadBody", "request body:$body", SpanTextFormatter.currentThreadName(client.logger)
                            )
                        }
                    }
                    // The freshly fetched domain config is stored on the client, so failure
                    // results built after this read its second element.
                    val hostPair = SignalingUtils.getApiDomainConfig()
                    client.domainConfig = hostPair
                    // The URL is the first element of the returned pair. The whole pair is passed
                    // to updateDns later.
                    val urlPair = SignalingUtils.buildSignalingUrl(1, client.uploadType, hostPair, client.currentDomainIndex)
                    val url = urlPair.first as String
                    client.requestUrl = url
                    // body.orEmpty() turns a null body into an empty POST with the client's JSON
                    // media type.
                    builder.url(url).post(RequestBody.create(client.JSON_MEDIA_TYPE, body.orEmpty())).cacheControl(control)
                    val request = builder.build()
                    UploadLogger.log(
                        "debug", "MMSGU_PreUpload", "PreUploadClient",
                        "sendRequest", "request:$request", SpanTextFormatter.currentThreadName(client.logger)
                    )
                    // The HTTP client comes from the shared creator, keyed by biz and the
                    // signaling request type. A null result is the only failure checked here.
                    client.httpClient = OkHttpCreator.getInstance()
                        .getOkHttpClient(client.biz, RequestReporter.RequestType.Signaling_Request)
                    if (client.httpClient != null) {
                        // DNS is updated from the same URL pair first. The request is then posted
                        // to the client's handler in a SwitchRunnable with selector 6, so this run
                        // returns without sending it.
                        client.updateDns(urlPair)
                        client.handler.post(SwitchRunnable(6, client, request))
                    } else {
                        // This result has the same shape as the missing-file case, but with
                        // different codes. Here the listener is checked for null only after all
                        // fields are filled.
                        val result = PreUploadClient.PreUploadResult()
                        result.errCode = 99999
                        result.sdkCode = 99999
                        result.errMsg = "okhttp create failed!"
                        result.certificate = null
                        result.costTime = System.currentTimeMillis() - client.startTime
                        result.signalDomainAbTest = if (client.hasApiDomainConfig()) client.domainConfig.second else null
                        result.uploadType = client.uploadType
                        val currentListener = client.listener
                        if (currentListener != null) {
                            (currentListener as SignalingListenerImpl).onComplete(result)
                        }
                        client.startTime = 0L
                    }
                }
            }
            15 -> {
                val module = target as MMKVAsyncStorageModule
                val callback = payload as Callback
                // The module is passed as an argument to a static body function rather than being
                // called directly.
                MMKVAsyncStorageModule.getAllKeysBody(module, callback)
            }
            16 -> {
                val module = target as DisplayMonitor
                val context = payload as Context
                // The payload context is used to bind the monitor's remote service.
                module.bindRemoteService(context)
            }
            17 -> {
                val listeners = payload as List<*>
                val manager = target as MessageCenterManager
                // Listeners are keyed by notiCode, so a later listener with the same code replaces
                // an earlier one. An element that is not a NotiCodeListener throws
                // ClassCastException, leaving the earlier ones already registered.
                for (l in listeners) {
                    l as NotiCodeListener
                    manager.handlersByCode.put(l.notiCode, l)
                }
            }
            18 -> {
                val activity = target as Activity
                val manager = payload as NfcKycManager
                try {
                    // Observers are removed only for a LifecycleOwner activity. The NFC release
                    // below still runs either way.
                    if (activity is LifecycleOwner) {
                        manager.resultLiveData.removeObservers(activity)
                    }
                    // The nfcDispatchEnabled check makes a second release do nothing; the flag is cleared
                    // last, so a failure part-way leaves it true.
                    if (manager.nfcDispatchEnabled) {
                        val reader = manager.reader
                        val defaultAdapter = NfcAdapter.getDefaultAdapter(activity)
                        // A device without an NFC adapter yields null, so dispatch is not
                        // disabled, but the reader is still closed.
                        defaultAdapter?.disableForegroundDispatch(activity)
                        reader.close(activity)
                        manager.nfcDispatchEnabled = false
                    }
                } catch (e: Exception) {
                    NfcKycLogger.error("NfcKycManager", "releaseNfc ERROR.", e)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as (CountryInfo?) -> Unit
                val addressList = payload as List<*>?
                var countryInfo: CountryInfo? = null
                if (addressList != null) {
                    // Only the first address is used. A null or empty list, or a null first
                    // element, leaves countryInfo null.
                    val address = addressList.firstOrNull() as Address?
                    if (address != null) {
                        countryInfo = RegionUtil.toCountryInfo(address)
                    }
                }
                // The callback is invoked even when no address was converted, and then receives
                // null.
                listener.invoke(countryInfo)
            }
        }
    }
}
