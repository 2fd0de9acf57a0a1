/*
 * Bundles a kind number and three untyped slots into one Runnable, and on run() casts those slots
 * to the types that kind expects and performs one piece of deferred work. Kinds 0 through 9 each
 * have their own branch, and every other value falls to a branch that parses a network response
 * and hands it to a result callback. The slots are fixed at construction, so a task is built once
 * and run on whichever thread receives it. A slot of the wrong type only shows up at run time, as
 * a ClassCastException inside run().
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.util.Base64
import androidx.camera.core.impl.s1
import com.renreren.login.model.bean.PreLoginResult
import com.renreren.login.ui.activity.LoginOTPViewModel
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModuleV2
import com.dalveren.addon.fileloader.proto.FileLoaderCallback
import com.dalveren.addon.logger.bridge.react.RNLoggerModule
import com.dalveren.app.dre.packagemanager.DREI18nAssetManager
import com.dalveren.app.react.modules.app.qrcode.QRCodeScanProvider
import com.dalveren.app.react.util.image.ImageUtils
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.app.web2.bridge.imageuriconverter.ImageUriConverterModule
import com.dalveren.app.web2.protocol.ImageConverterResponse
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdk.bridge.protocol.QRCodeExtractorResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szhttp.ResultCallback
import com.dalveren.sz.szhttp.adapter.protobuf.Model
import com.dalveren.sz.szhttp.adapter.protobuf.ProtoHttpCall
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.internal.WebPromise
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.scan.hmsscan.BitmapScanDecoder
import retrofit2.Response
import java.io.File

/**
 * Nothing is reset after a run, so running the same instance again repeats the same work with the
 * same payloads.
 */
class d0 : Runnable {
    @JvmField
    val a: Int
    @JvmField
    val b: Any?
    @JvmField
    val c_4: Any?
    @JvmField
    val d: Any?

    constructor(kind: Int, owner: Any?, arg: Any?, extra: Any?) {
        // Slots follow the parameters in order: owner goes to b, arg to c_4 and extra to d.
        this.a = kind
        this.b = owner
        this.c_4 = arg
        this.d = extra
    }

    /**
     * Kotlin picks this overload over the all-Any? one whenever the last argument is typed String.
     * That String then lands in c_4 and the third argument lands in d, the reverse of the mapping
     * in the constructor above.
     */
    constructor(kind: Int, owner: Any?, extra: Any?, arg: String?) {
        this.a = kind
        this.b = owner
        this.c_4 = arg
        this.d = extra
    }

    /**
     * Fixes the kind at 7, the i18n asset read branch, so callers need not pass a number.
     */
    constructor(owner: DREBundleInfo?, extra: FileLoaderCallback?, arg: String?) {
        this.a = 7
        this.b = owner
        this.d = extra
        this.c_4 = arg
    }


    /**
     * Only a is read to choose the branch, and the casts run before any work in that branch.
     */
    override fun run() {
        when (a) {
            0 -> {
                // The k0 gets three calls in this order: p with a message naming the id, d on its
                // a_5 with the id and config, then G. A nullable id or config is passed through
                // unchanged.
                val cameraSession = b as k0
                val str = c_4 as String?
                val config = d as s1?
                cameraSession.p("Use case $str UPDATED")
                cameraSession.a_5.d(str, config)
                cameraSession.G()
            }
            1 -> {
                val loginOTPViewModel = b as LoginOTPViewModel
                val updatedRes = c_4 as GatewayCallback<Any?>
                val bean = d as PreLoginResult

                // The caller's callback hears of success before the view model state changes.
                // After that, otpData is replaced with the encrypted data, update() is called, and
                // loading is cleared last.
                Logger2.info("LoginOTPViewModel", "request otp succeed.")
                updatedRes.onSuccess(bean)
                val viewModel = loginOTPViewModel.state
                viewModel.otpData = bean.encryptedData
                viewModel.update()
                loginOTPViewModel.state.loading.setValue(false)

            }
            2 -> {
                // Forwards the context and the two strings unchanged; any of the three may be null
                // at the cast.
                com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager.a(
                    b as Context?,
                    c_4 as String?,
                    d as String?
                )
            }
            3 -> {
                val array = b as ReadableArray
                val callback = c_4 as Callback
                val ins = d as DataStoreAsyncStorageV2

                // err stays null unless a removal throws. A null key entry is skipped, and keys
                // removed before a failing one stay removed, since nothing rolls them back.
                var err: WritableMap? = null
                try {
                    for (i in 0 until array.size()) {
                        val key = array.getString(i)
                        if (key != null) {
                            ins.store.remove(key)
                        }
                    }
                } catch (e: Exception) {
                    // A null exception message becomes an empty string, so the error map always
                    // has a message entry.
                    val message = e.message ?: ""
                    err = Arguments.createMap().also { it.putString("message", message) }
                }
                // The callback is invoked once, with the error map on failure or with no arguments
                // on success. An empty array also counts as success.
                if (err != null) {
                    callback.invoke(err)
                } else {
                    callback.invoke()
                }
            }
            4 -> {
                // The slot order differs from the call order: the promise is in b, the string in
                // c_4 and the module in d.
                RNBITrackerModuleV2.runTrackPageDataUpdate(b as Promise, c_4 as String?, d as RNBITrackerModuleV2)
            }
            5 -> {
                // Here the string from c_4 is passed first, ahead of the module from b and the
                // callback from d.
                RNDataStoreModuleV2.invokeClear(
                    c_4 as String?,
                    b as RNDataStoreModuleV2,
                    d as PromiseCallback<DataStoreStatusResponse>
                )
            }
            6 -> {
                // The module's log step, answering the resolver's promise.
                (d as RNLoggerModule).log(
                    c_4 as String?,
                    (b as PromiseResolver<*>).promise
                )
            }
            7 -> {
                // Matches the three-argument constructor, which stores the bundle in b, the
                // callback in d and the string in c_4.
                DREI18nAssetManager.readI18nAssetOnWorker(
                    b as DREBundleInfo?,
                    d as FileLoaderCallback?,
                    c_4 as String?
                )
            }
            8 -> {
                val helper = b as QRCodeScanProvider
                val request = c_4 as QRCodeExtractorRequest
                val callback = d as PromiseResolver<DataResponse<QRCodeExtractorResponse>>

                // The image at the url is loaded as ARGB_8888; a load failure leaves it null.
                val bitmap = try {
                    val builder = ImageUtils.imageLoader.with(helper.context).asBitmap()
                    builder.loadUri(android.net.Uri.parse(request.url))
                    builder.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    builder.get() as android.graphics.Bitmap?
                } catch (e: Exception) {
                    null
                }
                if (bitmap == null) {
                    callback.resolve(DataResponse.error("Bitmap decode with ${request.url} failed"))
                    return
                }

                // Bar codes come before QR codes in the combined list, so with one of each the
                // response holds the bar code first.
                val decoder = helper.scanDecoder.value as BitmapScanDecoder
                val imageCodeDecodeResult = decoder.decode(helper.context, bitmap)
                val barcodes = imageCodeDecodeResult
                val codes = barcodes.qrCodes
                val augmentedCodes = barcodes.barCodes
                val allCodes = augmentedCodes + codes

                // An image that decodes but holds no code resolves with an error rather than with
                // an empty success.
                if (allCodes.isEmpty()) {
                    callback.resolve(DataResponse.error("code decode failed"))
                } else {
                    callback.resolve(DataResponse.success(QRCodeExtractorResponse(allCodes)))
                }
            }
            9 -> {
                // The whole file is read into memory at once, and a read failure throws out of
                // run() before any resolve.
                val img = b as File
                val helper = c_4 as ImageUriConverterModule
                val response = d as WebPromise<BridgeResult2<ImageConverterResponse>>?
                val base64Image = "data:image/jpeg;base64,".plus(Base64.encodeToString(img.readBytes(), Base64.DEFAULT))

                // Base64.DEFAULT inserts line breaks into the encoded text, and those breaks end
                // up inside the data URI. The promise is resolved only while helper.view is
                // non-null, and a null promise is skipped by the safe call.
                if (helper.view != null) {
                    response?.resolve(BridgeResult2.withData(ImageConverterResponse(base64Image)))
                }
            }
            else -> {
                // Every kind not matched above, including negative values, lands here.
                val inner = b as ProtoHttpCall<Any?>
                val response = c_4 as Response<Model.Result>
                val baseRequest = d as ResultCallback<Any?>
                // onSuccess is inside the try, so an HttpError thrown by it is also routed to
                // onError. Any other exception type propagates out of run().
                try {
                    baseRequest.onSuccess(inner.parseResponse(response, baseRequest))
                } catch (e: HttpError) {
                    baseRequest.onError(e)
                }
            }
        }
    }
}
