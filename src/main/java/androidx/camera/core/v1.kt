/*
 * Runs one of several unrelated jobs from a single Runnable. The integer a_5, fixed at
 * construction, picks the branch in run(), and b and c_4 carry that job's two arguments, which
 * each branch casts to the types it expects. The jobs include applying a checkout response to the
 * amount input screen, loading a round collage thumbnail, opening a PDF and preloading page
 * bitmaps, re-registering a scroll listener, delivering upload results, starting report and slice
 * uploads, and passing on a notification count. A mismatched selector and argument pair is not
 * caught when the object is built; it fails with ClassCastException only when run() executes.
 */
package androidx.camera.core

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.beeasy.toppay.R
import com.facebook.react.bridge.Callback
import com.ixtefen.android.appkit.thread.ThreadManager
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.listener.SyncListenerUI
import com.ixtefen.reactpush.listener.SyncPipeline
import com.google.gson.JsonObject
import com.dalveren.app.csb.AmountInputActivity
import com.dalveren.app.csb.handler.CsbErrorHandler
import com.dalveren.app.csb.network.ReqGetStaticBanner
import com.dalveren.app.csb.network.RespCScanBCheckoutPageGet
import com.dalveren.app.csb.network.RespGetStaticBanner
import com.dalveren.app.csb.network.StaticBannerCallback
import com.dalveren.app.csb.tracking.TrackingHelper
import com.dalveren.app.csb.view.banner.BannerCallback
import com.dalveren.app.dre.container.DREChatCardManager
import com.dalveren.app.dre.instantmodule.cookie.DreCookieMgr
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.CollageImageLoader
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.app.util.ImageUrlUtil2
import com.dalveren.app.util.bitmap.CircleBitmapUtils
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.filepreviewv2.pdf.BitmapCache
import com.dalveren.filepreviewv2.pdf.PdfController
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.mms.mmsgenericuploader.MediaType2
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadCallback
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient
import com.dalveren.mms.mmsgenericuploader.signaling.UploadIdClient
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceUploader
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader
import com.dalveren.mms.mmsgenericuploader.util.SignUtil
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.notification.NotificationCountManager

import java.util.UUID

import kotlin.math.roundToInt

import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

import app.text.SpanTextFormatter
import unnamed.StringBuilders

class v1(@JvmField val a_5: Int, @JvmField val b: Any?, @JvmField val c_4: Any?) : Runnable {
    override fun run() {
        // Every cast is unchecked. Only branches 3 and 12 accept a null argument through a
        // nullable cast, and branch 1 throws at the !! when b is null.
        when (a_5) {
            0 -> (c_4 as androidx.camera.core.impl.a1.a_2).a((b as u1.b).`this$0`)
            1 -> {
                // b is an androidx.lifecycle.DispatchQueue, a class internal to lifecycle-runtime:
                // its private enqueue(Runnable) queues c_4 and drains the queue.
                val enqueue = b!!.javaClass.getDeclaredMethod("enqueue", Runnable::class.java)
                // getDeclaredMethod finds only methods declared on b's exact runtime class, not
                // inherited ones. Setting isAccessible lets invoke reach the private method, and
                // any exception thrown inside enqueue comes back wrapped in
                // InvocationTargetException.
                enqueue.isAccessible = true
                enqueue.invoke(b, c_4 as Runnable)
            }
            2 -> {
                (b as SyncPipeline).sync(SyncListenerUI(c_4 as SyncListener))
            }
            3 -> {
                val activity = b as AmountInputActivity
                val response = c_4 as RespCScanBCheckoutPageGet?
                activity.loadingController.hide()

                activity.binding.loadingView.visibility = View.GONE
                activity.viewModel.loaded = false
                val qrInfo = response?.checkoutInfo

                // A missing response or qrInfo, or a status other than this value,
                // goes to the error handler; refreshState still runs afterwards.
                if (response == null || qrInfo == null || qrInfo.status != 2) {
                    CsbErrorHandler.handleError(activity, activity.viewModel, -1101, "", null)
                } else {
                    activity.viewModel.mediumIndex = response.mediumIndex
                    activity.viewModel.pageData = response.rawCheckoutInfo as? JsonObject
                    activity.viewModel.networkManager = qrInfo
                    // A zero or negative amount leaves lastUpdateTime unchanged: amount 0 keeps
                    // the earlier value, while amount 5000 stores 5000. A value above zero later
                    // stops the amount field from being focused.
                    qrInfo.amount.takeIf { it > 0L }?.let { activity.viewModel.lastUpdateTime = it }

                    val md = qrInfo.merchantDetail
                    // Both the QR type and the merchant's payment type must match. When
                    // merchantDetail is absent, md?.paymentType is null, so isPromptPay is false.
                    val isPromptPay = qrInfo.qrType == 7 && md?.paymentType == 2
                    val density = activity.resources.displayMetrics.density
                    // Sizes are dp values converted to pixels and truncated. At density 2.75 the
                    // logo side is 132 px and the padding is 11 px.
                    val logoSide = (48 * density).toInt()
                    val logoPadding = (4 * density).toInt()
                    // When isPromptPay holds, the fixed logo with padding wins even if a logo URL
                    // exists. Any other merchant with a non-empty URL gets a remote logo, and the
                    // rest get the default icon. Padding is reset in the other two cases because
                    // this branch can run again on the same view after the padded case.
                    if (qrInfo.logo.isNotEmpty() && !isPromptPay) {
                        activity.binding.ivMerchantLogo.setPadding(0, 0, 0, 0)
                        // The default merchant icon shows until the download completes, and the
                        // request is bounded to the computed square side and fitted inside it.
                        val request = ImageLoaderManager.getLoader().with(activity).load(qrInfo.logo)
                        request.placeholder(R.drawable.ic_home_merchant_new)
                        request.overrideSize(logoSide, logoSide)
                        request.scaleType = ScaleType.FIT_CENTER
                        request.into(activity.binding.ivMerchantLogo)
                    } else if (isPromptPay) {
                        activity.binding.ivMerchantLogo.setPadding(logoPadding, logoPadding, logoPadding, logoPadding)
                        activity.binding.ivMerchantLogo.setImageResource(R.drawable.ic_th_promptpay_merchant_logo)
                    } else {
                        activity.binding.ivMerchantLogo.setPadding(0, 0, 0, 0)
                        activity.binding.ivMerchantLogo.setImageResource(R.drawable.ic_home_merchant_new)
                    }

                    // Only an empty name falls back to the generic pay-to string; a
                    // whitespace-only name is shown as it is.
                    activity.binding.tvMerchantName.text =
                        qrInfo.merchantName.takeUnless { it.isEmpty() } ?: activity.getString(R.string.wallet_pay_to)

                    if (md == null) {
                        activity.binding.layoutMerchantInfo.visibility = View.GONE
                    } else {
                        // Blank checks treat whitespace-only values as absent. The QR id is shown
                        // trimmed, but the phone parts are shown untrimmed. The divider appears
                        // only when both sections are visible, and the whole container is hidden
                        // when neither is.
                        val hasQrId = md.qrId.isNotBlank()
                        val hasPhone = md.phonePrefix.isNotBlank() || md.phoneNumber.isNotBlank()
                        activity.binding.layoutQrId.visibility = if (hasQrId) View.VISIBLE else View.GONE
                        if (hasQrId) activity.binding.tvQrId.text = md.qrId.trim()
                        activity.binding.divider.visibility = if (hasQrId && hasPhone) View.VISIBLE else View.GONE
                        activity.binding.layoutPhone.visibility = if (hasPhone) View.VISIBLE else View.GONE
                        if (hasPhone) {
                            activity.binding.tvPhonePrefix.text = md.phonePrefix
                            activity.binding.tvPhoneNumber.text = md.phoneNumber
                        }
                        activity.binding.layoutMerchantInfo.visibility =
                            if (hasQrId || hasPhone) View.VISIBLE else View.GONE
                    }

                    // networkManager was just set to qrInfo, so this is qrInfo.amount when
                    // positive; the input is editable only when no positive fixed amount exists.
                    val fixedAmount = activity.viewModel.networkManager?.amount?.takeIf { it > 0L }
                    // The currency is set before the amount, and a blank code falls back to the
                    // default.
                    val currency = qrInfo.currencyCode.takeUnless { it.isBlank() } ?: "VND"
                    activity.binding.moneyAmountInput.currencyCode = currency
                    // With a fixed amount of 20000, the field is locked and shows 20000. With
                    // amount 0, fixedAmount is null, so the field stays editable and keeps
                    // whatever value it already had.
                    activity.binding.moneyAmountInput.editable = fixedAmount == null || fixedAmount <= 0L
                    if (fixedAmount != null && fixedAmount > 0L) {
                        activity.binding.moneyAmountInput.amount = fixedAmount
                    }

                    // Non-positive ids become null, so an id of 0 and a missing id compare equal.
                    // The stored pair is updated before the request is sent, so a second response
                    // with the same pair sends nothing, even if the first banner request failed.
                    val merchantId = qrInfo.merchantId.takeIf { it > 0L }
                    val storeId = qrInfo.storeId.takeIf { it > 0L }
                    if (merchantId != activity.lastMerchantId || storeId != activity.lastStoreId) {
                        activity.lastMerchantId = merchantId
                        activity.lastStoreId = storeId
                        val bannerView = activity.binding.promotionBanner
                        // The banner reply is parsed into RespGetStaticBanner and reaches the
                        // banner view through BannerCallback wrapped in StaticBannerCallback.
                        val params = ReqGetStaticBanner(pointOfInitiation = 3, merchantId = merchantId, storeId = storeId)
                        val callback = BannerCallback(bannerView)
                        val requestBuilder = GatewayRequest.Builder<Any?>()
                        requestBuilder.path = "/promotion/v1/static_banner_service/get_static_banner"
                        requestBuilder.body = params
                        requestBuilder.responseType = RespGetStaticBanner::class.java
                        requestBuilder.method = "POST"
                        val gatewayRequest = requestBuilder.build()
                        GatewayDispatcher.getInstance().send(StaticBannerCallback(callback), gatewayRequest)
                    }

                    // The flag is set before the event is built, so later runs of this branch on
                    // the same activity skip this event.
                    if (!activity.hasReported) {
                        activity.hasReported = true
                        // If reading the login state throws, the user is reported as logged out,
                        // and the rest of the branch still runs.
                        val loggedIn = try {
                            SppAuthManager2.isLoggedIn
                        } catch (e: Exception) {
                            false
                        }
                        val tracker = activity.pageTracker
                        val orderSn = activity.nfcSn
                        val json = JsonObject()
                        json.addProperty("loggin_status", if (loggedIn) "logged in" else "non logged in")
                        json.addProperty("merchant_id", qrInfo.merchantId.toString())
                        json.addProperty("store_id", qrInfo.storeId.toString())
                        json.addProperty("product_flow", "csb")
                        json.addProperty("order_sn", orderSn)
                        json.addProperty("qr_type", qrInfo.qrType.toString())
                        json.addProperty("platform", "APP")
                        json.addProperty("merchant_type", TrackingHelper.getTypeLabel(qrInfo))
                        json.addProperty("merchant_location", TrackingHelper.parseValidCode(qrInfo))
                        tracker.logAction(json, "action_login_result")
                    }

                    // This second flag is independent of the first one and guards the page-view
                    // event. That event carries the same merchant fields as the login event, plus
                    // from_source.
                    if (!activity.hasReported2) {
                        activity.hasReported2 = true
                        val tracker = activity.pageTracker
                        val orderSn = activity.nfcSn
                        val json = android.support.v4.media.session.JsonObjects.b("url_type", "app_url")
                        json.addProperty("merchant_id", qrInfo.merchantId.toString())
                        json.addProperty("store_id", qrInfo.storeId.toString())
                        json.addProperty("product_flow", "csb")
                        json.addProperty("order_sn", orderSn)
                        json.addProperty("qr_type", qrInfo.qrType.toString())
                        json.addProperty("platform", "APP")
                        json.addProperty("merchant_type", TrackingHelper.getTypeLabel(qrInfo))
                        json.addProperty("merchant_location", TrackingHelper.parseValidCode(qrInfo))
                        json.addProperty("from_source", "csb_nfc")
                        tracker.logPageView(json)
                    }

                    // The user still has to type the amount, so focus the input field
                    if (activity.binding.moneyAmountInput.editable && activity.viewModel.lastUpdateTime <= 0L) {
                        // lastUpdateTime is still zero or below only when no positive amount has
                        // ever been stored. View.post defers the runnable to the view's message
                        // queue, so it runs after this branch's binding updates.
                        val amountInput = activity.binding.moneyAmountInput
                        amountInput.etAmount.post(com.facebook.shopee.react.runtime.e1(amountInput, 1))
                    }
                }
                // This runs on both the error and success paths, after every field has been set,
                // so the button sees the final amount and editability.
                activity.updateNextButtonState()
            }
            // The chat card's message is the object its template view shows.
            4 -> (b as DRETemplateView).dataObject = c_4
            5 -> {
                // guess: b is a DreCookieMgr and c_4 a React Callback; nothing shows which
                // address's cookies are fetched, so this only logs.
                b as DreCookieMgr
                c_4 as Callback
                android.util.Log.w("DreCookieMgr", "fetchCookies: no address given, nothing fetched")
            }
            6 -> {
                val loader = b as CollageImageLoader
                val imageView = c_4 as ImageView
                // get() returns the bitmap directly, so the fetch happens on whichever thread runs
                // this branch. The view update is then handed to ThreadManager's post, wrapped in
                // w1.
                val request = ImageLoaderManager.getLoader().with(loader.context).asBitmap()
                // Only the first URL is used, and an empty imageUrls collection throws here.
                request.source = ImageUrlUtil2.toThumbnailUrl(loader.imageUrls[0])
                request.scaleType = ScaleType.CENTER_CROP
                // A null result from get() makes the Bitmap cast throw.
                val bitmap = CircleBitmapUtils.toCircle(request.get() as Bitmap)
                ThreadManager.getInstance().post(w1(5, imageView, bitmap))
            }
            7 -> {
                val target = b as PdfController
                @Suppress("UNCHECKED_CAST")
                val onResult = c_4 as (Result<Unit>) -> Unit
                try {
                    val fd = ParcelFileDescriptor.open(target.file, 268435456) // MODE_READ_ONLY
                    // If PdfRenderer rejects the descriptor, fd is closed before the error is
                    // rethrown. Once the renderer is created it owns fd and closes it when the
                    // renderer itself is closed.
                    target.renderer = try { PdfRenderer(fd) } catch (t: Throwable) { fd.close(); throw t }
                    target.pageCount = target.renderer.pageCount
                    target.aspectRatioArray = androidx.collection.SparseArrayCompat<Float>(target.pageCount)
                    // maxMemory is in bytes, so this is the heap limit in KB. A 256 MB limit gives
                    // 262144, and the cache is built with 26214.
                    val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
                    target.bitmapCache = BitmapCache(maxMemory / 10)
                    // Measure the first pages and render bitmaps for the very first ones up front
                    val preloadCount = Math.min(target.pageCount, 50)
                    // Up to 50 pages get an aspect ratio, and only pages 0 to 14 get a bitmap. A
                    // 10-page file has all 10 measured and rendered. A 200-page file has 50
                    // measured and 15 rendered.
                    var i = 0
                    while (i < preloadCount) {
                        var page: PdfRenderer.Page? = null
                        try {
                            page = target.renderer.openPage(i)
                            // The ratio is width over height, so a 612 by 792 page gives about
                            // 0.7727.
                            val aspectRatio = page.width.toFloat() / page.height
                            target.aspectRatioArray.put(i, aspectRatio)
                            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                            if (i < 15) {
                                // Each bitmap is the full screen width, with its height scaled by
                                // the page ratio. A 612 by 792 page on a 1080 px screen gets a
                                // height of round(1397.6) = 1398. At 4 bytes per pixel that bitmap
                                // is about 6 MB.
                                val bitmap = Bitmap.createBitmap(
                                    screenWidth, (screenWidth / aspectRatio).roundToInt(), Bitmap.Config.ARGB_8888
                                )
                                // A null clip and a null transform render the whole page scaled to
                                // fill the bitmap.
                                page.render(bitmap, null, null, 1) // PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                                target.bitmapCache.put(i, bitmap)
                            }
                            // PdfRenderer allows only one open page at a time, so each page must
                            // be closed before the next openPage. For the same reason the catch
                            // below also closes it.
                            page.close()
                            i++
                        } catch (t: Throwable) {
                            if (page != null) {
                                try { page.close() } catch (ignored: Throwable) {}
                            }
                            onResult(Result.success(Unit))
                            return
                        }
                    }
                } catch (t: Throwable) {
                    // Errors raised before the loop, such as a missing file or unreadable PDF
                    // content, are reported as failure. Fields assigned before the error keep
                    // their values.
                    onResult(Result.failure(t))
                    return
                }
                onResult(Result.success(Unit))
            }
            8 -> {
                val view = b as View
                val listener = c_4 as FrameManager
                // ViewTreeObserver keeps duplicate registrations. Removing the listener first
                // means repeated runs for the same view leave one registration, not several.
                view.viewTreeObserver.removeOnScrollChangedListener(listener)
                view.viewTreeObserver.addOnScrollChangedListener(listener)
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                (b as UploadCallback).onUploadResult(c_4 as Map<java.io.File, Boolean>)
            }
            10 -> {
                val target = b as ReportUploadClient
                val request = c_4 as Request
                // target.call is set before enqueue, so it refers to this call from the moment it
                // starts. OkHttp runs the call asynchronously, and ReportUploadCallback gets both
                // the client and the original request.
                val call = target.httpClient.newCall(request)
                target.call = call
                call.enqueue(ReportUploadCallback(target, request))
            }
            11 -> {
                val target = b as SliceUploader
                val handlers = c_4 as FileUploader.UploadListener
                // This client uses the file-transfer request type. The upload-id request below
                // gets a separate client with the signaling type.
                target.httpClient = OkHttpCreator.getInstance()
                    .getOkHttpClient(target.params.biz, RequestReporter.RequestType.File_Transfer_Request)
                val logger = target.logger
                UploadLogger.log(
                    "debug", "MMSGU_SliceUploader", "SliceUploader", "serialUpload",
                    StringBuilders.of("mUploadOption:").append(target.uploadOption).toString(), SpanTextFormatter.currentThreadName(logger)
                )
                // The listener is stored before either path starts, including for file types that
                // start no upload at all.
                target.listener = handlers
                val config = target.params
                val fileType = config.mimeType
                // Images make a single prepare request for an upload id. Audio and video are cut
                // into slices and posted starting from slice 0. Any other type starts nothing.
                if (fileType == MediaType2.IMAGE) {
                    val client = UploadIdClient(config, target.uploadOption)
                    client.callback = androidx.camera.core.impl.k0(target, 11)
                    // The id is a UUID with the dashes removed, which leaves 32 hex characters.
                    // The same value goes into the X-Request-Id header and into request_id in the
                    // body.
                    val requestId = UUID.randomUUID().toString().replace("-", "")
                    val control = CacheControl.Builder().noCache().build()
                    val builder = Request.Builder()
                    builder.cacheControl(control)
                    builder.addHeader("Authorization", config.token)
                    builder.addHeader("X-Request-Id", requestId)
                    val currentType = config.mimeType
                    // This block only runs for IMAGE, so contentType here is image/jpeg when it
                    // reaches the !! below.
                    val contentType: String? = if (currentType == MediaType2.IMAGE) {
                        "image/jpeg"
                    } else if (currentType == MediaType2.VIDEO) {
                        "video/mp4"
                    } else if (currentType == MediaType2.AUDIO) {
                        "audio/aac"
                    } else {
                        null
                    }
                    builder.addHeader("Content-Type", contentType!!)
                    // The placeholders are filled by plain string replacement, with no escaping.
                    // Domain D, bucket b1 and fileId f9 give D/api/v3/prepare/b1/f9.
                    builder.url(
                        "{domain}/api/v3/prepare/{bucket}/{fileId}".replace("{domain}", config.uploadDomain)
                            .replace("{bucket}", config.bucket).replace("{fileId}", config.fileId)
                    )
                    val header = HashMap<String, Any?>()
                    header["biz"] = config.biz
                    header["version"] = 1
                    header["Authorization"] = config.token
                    // The timestamp is in whole seconds. It feeds only the signature and is not
                    // itself put into the header map.
                    val timestamp = System.currentTimeMillis() / 1000L
                    header["request_id"] = requestId
                    // The signature is computed from biz, the seconds timestamp and the same
                    // request id that is sent in the header.
                    header["sign"] = SignUtil.sign(config.biz, timestamp, requestId)
                    header["sdk_version"] = "1.0"
                    header["os_type"] = 0
                    val headerType = config.mimeType
                    if (headerType == MediaType2.IMAGE) {
                        header["Content-Type"] = "image/jpeg"
                    } else if (headerType == MediaType2.VIDEO) {
                        header["Content-Type"] = "video/mp4"
                    } else if (headerType == MediaType2.AUDIO) {
                        header["Content-Type"] = "audio/aac"
                    }
                    header["uid"] = 0L
                    if (TextUtils.isEmpty(null)) {
                        header["app_version"] = "1"
                    } else {
                        header["app_version"] = null
                    }
                    header["device_id"] = null
                    header["os_version"] = null
                    header["platform"] = 1
                    header["support_sdk"] = null
                    header["device_model"] = null
                    header["cpu_model"] = "2"
                    val gsonBuilder = com.google.gson.GsonBuilder()
                    // Gson drops null values by default. serializeNulls keeps keys such as
                    // device_id in the JSON with null values.
                    gsonBuilder.serializeNulls()
                    val gson = gsonBuilder.create()
                    val body = HashMap<String, Any?>()
                    body["_header"] = header
                    // The logged copy must not carry the authorization token
                    val loggedHeader = HashMap<String, Any?>(header)
                    loggedHeader["Authorization"] = "***"
                    val loggedBody = HashMap<String, Any?>()
                    loggedBody["_header"] = loggedHeader
                    UploadLogger.log(
                        "debug", "MMSGU_UploadIdClient", "GetUploadIdClient", "buildRequestBody",
                        gson.toJson(loggedBody), SpanTextFormatter.currentThreadName(client.logger)
                    )
                    val json = gson.toJson(body)
                    val requestBody = RequestBody.create(contentType.toMediaTypeOrNull(), json)
                    builder.post(requestBody)
                    val request = builder.build()
                    client.httpClient = OkHttpCreator.getInstance()
                        .getOkHttpClient(config.biz, RequestReporter.RequestType.Signaling_Request)
                    // When no client can be created, no request is sent. The failure goes to the
                    // callback assigned to client above, which is why that callback was set before
                    // the request was built.
                    if (client.httpClient == null) {
                        UploadLogger.log(
                            "debug", "MMSGU_UploadIdClient", "GetUploadIdClient", "sendRequest",
                            "okhttp client is null", SpanTextFormatter.currentThreadName(client.logger)
                        )
                        val callback = client.callback
                        if (callback != null) {
                            (callback as androidx.camera.core.impl.k0)
                                .e("okhttp client create failed!", 99999, false, null)
                        }
                    } else {
                        client.enqueueRequest(request)
                    }
                } else if (fileType == MediaType2.AUDIO || fileType == MediaType2.VIDEO) {
                    // If buildSliceData leaves slices null or empty, nothing is posted and no
                    // upload starts from this branch.
                    target.buildSliceData()
                    val slices = target.slices
                    if (slices != null && slices.size > 0) {
                        target.postSlice(0)
                    }
                }
            }
            12 -> {
                val json = b as JsonObject?
                val callback = c_4 as NotificationCountManager
                if (json != null) {
                    // The object must hold a numeric count field. get returns null for a missing
                    // key, so asInt would throw, while a null object is skipped without calling
                    // the manager.
                    val count = json.get("count").asInt
                    callback.onCountUpdated(count)
                }
            }
            else -> {
                // Any a_5 outside 0 to 12 lands here. b must then be an
                // org.chromium.base.Callback, and c_4 is passed along with it uncast.
                @Suppress("UNCHECKED_CAST")
                org.chromium.base.a_2.b(b as org.chromium.base.Callback<Any?>, c_4)
            }
        }
    }
}
