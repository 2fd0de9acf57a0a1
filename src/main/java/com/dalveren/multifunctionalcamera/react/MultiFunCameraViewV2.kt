package com.dalveren.multifunctionalcamera.react

import android.annotation.SuppressLint
import android.net.Uri
import android.provider.MediaStore
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import com.otaliastudios.cameraview.CameraException
import com.dalveren.multifunctionalcamera.FunctionalCameraView
import com.dalveren.multifunctionalcamera.function.AutoCaptureFunction
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.function.FaceLivenessFunction
import com.dalveren.multifunctionalcamera.function.LivenessCheckFunction
import com.dalveren.multifunctionalcamera.function.PhotoFunction
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.listener.CameraEventListener
import com.dalveren.multifunctionalcamera.react.event.ResultEventV2
import com.dalveren.multifunctionalcamera.react.event.ShopeeErrorEvent
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckResultV2
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureResult
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResultV2
import com.dalveren.multifunctionalcamera.react.protocol.ScanAutoResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanBarCodeResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanQRCodeResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanningRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckResultV2
import com.dalveren.multifunctionalcamera.react.protocol.TakePhotoRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.TakingPhotoResultV2
import com.dalveren.react.sdkv2.view.ActivityStateCallback
import com.dalveren.react.sdkv2.view.protocol.WritableResult
import java.io.File

/**
 * The "CameraView" native component of the sdkv2 bridge: as MultiFunCameraView, with the bridge's
 * own events (ResultEventV2, ShopeeErrorEvent). Modes: 0 photo, 1 QR scan, 2 barcode scan, 4
 * aurora liveness, 5 auto scan, 6 still liveness, 7 auto capture. Scan and auto-capture results
 * carry the same maps as on the classic bridge.
 */
@SuppressLint("ViewConstructor")
class MultiFunCameraViewV2(val reactContext: ThemedReactContext) :
    FunctionalCameraView(reactContext, null, 0), ActivityStateCallback {

    /** Metrics of the running scan, when the manager was given a scan monitor. */
    var scanEventListener: ScanMonitor? = null

    /** The host's scan log, handed to each scanning function. */
    var scanLogger: BarcodeScanFunction.ScanEventListener? = null

    val activityLifecycleHandler = SdkV2ActivityLifecycleListener(this, reactContext, this)

    /** The camera error listeners: the same list the view's composite camera listener reads. */
    @Suppress("UNCHECKED_CAST")
    val cameraListeners: MutableList<CameraEventListener>
        get() = listeners as MutableList<CameraEventListener>

    val eventDispatcher: EventDispatcher
        get() = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)

    /**
     * True when the camera permission is missing: the camera can't open, so commands are dropped.
     */
    fun checkCameraPermission(): Boolean = MultiFunCameraView.hasNoCameraPermission(this)

    override fun onResume() {
        openCamera()
    }

    override fun onPause() {
        closeCamera()
    }

    override fun onDestroy() {
        destroyCamera()
    }

    fun takePhoto(request: TakePhotoRequestConfig) {
        val function = PhotoFunction.CameraFunctionBuilder().build()
        MultiFunCameraView.applyPhotoRequest(function, request)
        function.callback = object : PhotoFunction.PhotoCallback {
            override fun onPhotoTaken(file: File, thumnailFile: File?) {
                if (request.saveToDeviceAlbum) {
                    saveToDeviceAlbum(file)
                }
                val uri = Uri.fromFile(file).toString()
                val tnUri = thumnailFile?.let { Uri.fromFile(it).toString() } ?: uri
                sendResult(0, TakingPhotoResultV2(uri, tnUri))
            }

            override fun onError(error: CameraException) {
                eventDispatcher.dispatchEvent(ShopeeErrorEvent(id, error.reason))
            }
        }
        setFunction(function)
    }

    /** Mode 1: the QR codes found, with the images they were read from. */
    fun startQrCodeScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog) { qrCode, _, imageURI ->
            sendResult(1, MapResult(ScanQRCodeResult(qrCode, imageURI)))
        }
    }

    /** Mode 2: the barcodes found, with the images they were read from. */
    fun startBarCodeScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog) { _, barCode, imageURI ->
            sendResult(2, MapResult(ScanBarCodeResult(barCode, imageURI)))
        }
    }

    /** Mode 5: QR codes when any was found (type 1), else the barcodes (type 2). */
    fun startAutoScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog) { qrCode, barCode, imageURI ->
            val result = if (qrCode.isNotEmpty()) {
                ScanAutoResult(qrCode, 1, imageURI)
            } else {
                ScanAutoResult(barCode, 2, imageURI)
            }
            sendResult(5, MapResult(result))
        }
    }

    private fun startScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
        onResult: (List<String?>, List<String?>, List<String?>) -> Unit,
    ) {
        val function = BarcodeScanFunction(
            MultiFunCameraView.scanConfig(request),
            barCodeExtractor,
            scanLog ?: scanLogger,
            scanEventListener,
        )
        function.callback = object : BarcodeScanFunction.ScanResultListener {
            override fun onScanResult(qrCodes: List<String?>, barCodes: List<String?>, others: List<String?>) {
                onResult(qrCodes, barCodes, others)
            }
        }
        scanEventListener?.recordScan()
        setFunction(function)
    }

    fun startAuroraLivenessCheck(request: AuroraLivenessCheckRequestConfig) {
        val builder = LivenessCheckFunction.LivenessCheckBuilder()
        builder.configJson = request.auroraConfig?.toString() ?: "{}"
        val function = builder.build()
        function.callback = object : LivenessCheckFunction.LivenessListener {
            override fun onGeneratedUUID(uuid: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forGenerateUUID(uuid))

            override fun onMessage(messageCode: String, message: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forNativeLog("$messageCode: $message"))

            override fun onStatus(status: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forNativeLog(status))

            override fun onResult(errorCode: Int, message: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forResult(errorCode, message))

            override fun onResult(errorCode: Int, state: Int, info: String?, warn: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forNewResult(errorCode, state, info, warn))

            override fun onNativeLog(log: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forNativeLog(log))

            override fun onStateChanged(state: Int) =
                sendResult(4, AuroraLivenessCheckResultV2.forStateChanged(state))

            override fun onColorChange(color: Int) =
                sendResult(4, AuroraLivenessCheckResultV2.forColorChanged(color))

            override fun onExtraInfo(type: Int, info: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forExtraInfo(type, info))

            override fun onSaveDebugFile(uri: String, filename: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forDebugFileSaved(uri, filename))

            override fun onSaveCaptureImage(uri: String) =
                sendResult(4, AuroraLivenessCheckResultV2.forSaveImage(uri))
        }
        setFunction(function)
    }

    fun startStillLivenessCheck(request: StillLivenessCheckRequestConfig) {
        val builder = FaceLivenessFunction.FaceLivenessBuilder()
        builder.configJson = request.livenessConfig?.toString() ?: "{}"
        val function = builder.build()
        function.callback = object : FaceLivenessFunction.FaceLivenessListener {
            override fun onGeneratedUUID(uuid: String) =
                sendResult(6, StillLivenessCheckResultV2.forGenerateUUID(uuid))

            override fun onMessage(messageCode: String, message: String) =
                sendResult(6, StillLivenessCheckResultV2.forNativeLog("$messageCode: $message"))

            override fun onStatus(status: String) =
                sendResult(6, StillLivenessCheckResultV2.forNativeLog(status))

            override fun onResult(errorCode: Int, message: String) =
                sendResult(6, StillLivenessCheckResultV2.forResult(errorCode, message))

            override fun onNativeLog(log: String) =
                sendResult(6, StillLivenessCheckResultV2.forNativeLog(log))

            override fun onStateChanged(state: Int) =
                sendResult(6, StillLivenessCheckResultV2.forStateChanged(state))

            override fun onCaptureImage(uri: String) =
                sendResult(6, StillLivenessCheckResultV2.forSaveImage(uri))

            override fun onDebugFile(uri: String, fileName: String) =
                sendResult(6, StillLivenessCheckResultV2.forDebugFileSaved(uri, fileName))
        }
        setFunction(function)
    }

    fun startAutoCapture(request: AutoCaptureRequestConfig) {
        val builder = AutoCaptureFunction.AutoCaptureBuilder()
        builder.configJson = request.icAutoCaptureConfig?.toString() ?: "{}"
        val function = AutoCaptureFunction(builder.config, builder.configJson)
        function.callback = object : AutoCaptureFunction.AutoCaptureListener2 {
            override fun onCornerChange(corners: IntArray) =
                sendResult(7, MapResult(AutoCaptureResult.forCornerChange(corners)))

            override fun onEvent(code: Int, event: String, info: String, data: String) =
                sendResult(7, MapResult(AutoCaptureResult.forResult(code, event, info, data)))

            override fun onInfo(info: String) =
                sendResult(7, MapResult(AutoCaptureResult.forInfo(info)))

            override fun onDetectQRCodeInfo(qrCodeInfo: String) =
                sendResult(7, MapResult(AutoCaptureResult.forQrCode(qrCodeInfo)))

            override fun onFlashStateChange(flash: Boolean) =
                sendResult(7, MapResult(AutoCaptureResult.forFlashStateChange(flash)))
        }
        setFunction(function)
    }

    private fun <T : WritableResult> sendResult(mode: Int, result: T) {
        eventDispatcher.dispatchEvent(ResultEventV2(id, MultiCameraResultV2(mode, result)))
    }

    private fun saveToDeviceAlbum(file: File) {
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
        } catch (e: Exception) {
            FunctionalCameraView.LOG.e("MultiFunCameraViewV2: saving the photo to the album failed", e)
        }
    }

    /**
     * A classic-bridge result sent on this bridge: both bridges' results give the same map.
     */
    private class MapResult(
        private val result: com.dalveren.react.sdk.view.protocol.WritableResult,
    ) : WritableResult {
        override fun getWritableMap() = result.getWritableMap()
    }
}
