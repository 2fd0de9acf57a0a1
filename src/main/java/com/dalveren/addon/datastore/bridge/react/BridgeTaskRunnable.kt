/*
 * Runs one of several deferred bridge tasks as a Runnable: an integer opcode picks the task, and
 * the three untyped slots target, argument and callback are cast in run() to the types that task
 * needs. Callers such as RNDataStoreModuleV2.load build an instance and hand it to an executor, so
 * run() does the work on whatever thread executes it. Nothing is checked at construction, so a
 * slot that does not match its opcode fails only inside run(), with a ClassCastException or, for
 * non-null casts, a NullPointerException. Each instance runs one branch per call to run().
 */
package com.dalveren.addon.datastore.bridge.react

import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.widget.ImageView
import com.facebook.react.bridge.Promise
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.AppTools
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.container.DREContainer
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanProvider
import com.dalveren.app.react.util.image.ImageUtils
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.livechat.impl.imageshopee.ImageRequestOptions
import com.dalveren.livechat.impl.imageshopee.shopeeimage.ShopeeRequestManager
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorResponse
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szhttp.ResultCallback
import com.dalveren.sz.szhttp.adapter.protobuf.Model
import com.dalveren.sz.szhttp.adapter.protobuf.ProtoHttpCall
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.base.DUTemplate
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.dalveren.leego.render.v3.DRETemplateView
import kotlin.jvm.internal.Ref
import retrofit2.Response

/**
 * Opcodes 0 to 5 each have their own branch, and every other value falls through to the
 * HTTP-response branch at the end of run().
 */
class BridgeTaskRunnable(val opcode: Int, val target: Any?, val argument: Any?, val callback: Any?): Runnable {

    /**
     * Fixes opcode 2, the template-binding task; note that argument (the DynamicEngine key) comes
     * before target here, unlike the primary constructor, and callback carries the type label used
     * in the metric.
     */
    constructor(argument: String?, target: DUTemplate?, callback: String?) : this(2, target, argument, callback)

    override fun run() {
        when (opcode) {
            // Performs the load on the executing thread; invokeLoad reads the provider and either
            // resolves or rejects the promise.
            0 -> RNDataStoreModuleV2.invokeLoad(target as RNDataStoreModuleV2, argument as String?, callback as Promise)
            1 -> DREContainer.setTemplateAndUpdateOnCurrentThread(target as Ref.ObjectRef<DRETemplateView?>, argument as String?, callback as String?)
            2 -> {
                // The cast is to non-null String, so a null key throws here before any value is
                // published.
                val key = argument as String
                val template = target as DUTemplate?
                val type = callback as String?
                val statusBarHeight = ThemeManager.getInstance().getStatusBarHeight(ShopeeApplication.instance)
                // Pixels to dp, rounded
                DynamicEngine.putInt((statusBarHeight / AppTools.density + 0.5f).toInt(), key, "statusBarHeight")
                // Stored as the string "true" when there is no notification tab and "false" when
                // there is one, not as an int.
                DynamicEngine.putString(key, "showNotiEntry", (!BottomTabManager.hasNotificationTab).toString())
                val screenWidth = androidx.camera.core.impl.utils.b_2.t(Resources.getSystem().displayMetrics.widthPixels)
                val screenHeight = androidx.camera.core.impl.utils.b_2.t(androidx.camera.core.impl.utils.b_2.o())
                DynamicEngine.putInt(screenWidth, key, "screenWidth")
                DynamicEngine.putInt(screenHeight, key, "screenHeight")
                // All four safe-area insets are always published as 0.
                DynamicEngine.putInt(0, key, "safeAreaInsetsBottom")
                DynamicEngine.putInt(0, key, "safeAreaInsetsTop")
                DynamicEngine.putInt(0, key, "safeAreaInsetsLeft")
                DynamicEngine.putInt(0, key, "safeAreaInsetsRight")
                // Screen values above are published even when no data is cached for the key; only
                // binding and the metric depend on it.
                val dataModel = DynamicPageManager.memoryBizData[key]
                if (dataModel != null) {
                    // The timer wraps only the binding step, so a null or already-bound template
                    // usually yields a duration of 0.
                    val startTime = SystemClock.elapsedRealtime()
                    if (template != null) {
                        val templateContext = template.duContext
                        // Bind the data model only once per template
                        if (templateContext.rootRenderer == null) {
                            // Order matters: the generation is snapshotted, parsing is finished,
                            // then dataModel is set as rootRenderer before bind() and the root
                            // layout update; once set, later runs for this template skip the
                            // block.
                            templateContext.generation = templateContext.currentGeneration.get()
                            template.onFinishParse()
                            template.duContext.rootRenderer = dataModel
                            template.rootNode?.bind()
                            template.rootNode?.layoutNode?.update(NodeRenderer.NodeType.NODE_TYPE_ROOT, null)
                        }
                    }
                    if (startTime != 0L) {
                        val duration = SystemClock.elapsedRealtime() - startTime
                        // Durations of 0 ms are not reported, so runs that did no binding usually
                        // send no metric.
                        if (duration > 0L) {
                            val labels = LabelMap()
                            labels["flow"] = "pre_parse_attr"
                            labels["related_flow"] = key
                            // type comes from the callback slot and may be null.
                            labels["type"] = type
                            val metric = MetricFactory.eventDuration("n_base_flow_duration", duration, labels)
                            CyberEyeManager.reportMetric(metric)
                        }
                    }
                }
            }
            3 -> {
                val helper = target as QRCodeScanProvider
                val request = argument as QRCodeExtractorRequest
                val resolver = callback as PromiseCallback<DataResponse<QRCodeExtractorResponse>>
                val url = request.url
                // A load that throws is logged and leaves bitmap null, which produces the error
                // response below instead of propagating out of run().
                var bitmap: Bitmap? = null
                try {
                    val builder = ImageUtils.imageLoader.with(helper.context).asBitmap()
                    builder.loadUri(Uri.parse(url))
                    builder.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    bitmap = builder.get() as Bitmap?
                } catch (e: Exception) {
                    AppLogger.error(e)
                }
                if (bitmap != null) {
                    val result = helper.scanDecoder.value.decode(helper.context, bitmap)
                    // Extra codes (bar codes) come before the main codes (QR codes) in the returned list.
                    val codes = result.barCodes + result.qrCodes
                    // Every path resolves the callback, never rejects it; an image with no
                    // detectable codes gives the "code decode failed" error.
                    if (codes.isEmpty()) {
                        resolver.resolve(DataResponse.error("code decode failed"))
                    } else {
                        resolver.resolve(DataResponse.success(QRCodeExtractorResponse(codes)))
                    }
                } else {
                    resolver.resolve(DataResponse.error("Bitmap decode with ${request.url} failed"))
                }
            }
            4 -> {
                val manager = target as ShopeeRequestManager
                val options = argument as ImageRequestOptions<*>
                val view = callback as ImageView
                // A null request from buildRequest makes this branch do nothing, and the view is
                // left unchanged.
                val request = manager.buildRequest(options)
                if (request != null) {
                    // Requests without a loader are skipped. Anything thrown by into() is
                    // swallowed, so a failed image load never escapes run().
                    if (request.imageLoader != null) {
                        try {
                            request.imageRequest?.into(view)
                        } catch (e: Throwable) {
                            // Load failures are ignored
                        }
                    }
                }
            }
            5 -> {
                val adapter = target as UploadCallbackAdapter
                val info = argument as RequestReporter.RequestInfo
                val fileInfo = callback as FileUploadInfo
                // The event is tied to the dispatcher's upload index and the token of the file
                // being uploaded.
                UploadReportUtil.reportMMSGenericRequestEvent(adapter.dispatcher.uploadIndex, info, fileInfo.uploadToken)
            }
            else -> {
                // Only HttpError is routed to onError; any other exception from parseResponse or
                // onSuccess propagates out of run().
                val responseCallback = target as ProtoHttpCall<Any?>
                val response = argument as Response<Model.Result>
                val resultCallback = callback as ResultCallback<Any?>
                try {
                    resultCallback.onSuccess(responseCallback.parseResponse(response, resultCallback))
                } catch (e: HttpError) {
                    resultCallback.onError(e)
                }
            }
        }
    }
}
