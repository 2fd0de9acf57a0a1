package com.dalveren.multifunctionalcamera.react

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.dalveren.multifunctionalcamera.CameraConfig
import com.dalveren.multifunctionalcamera.FunctionalCameraView
import com.dalveren.multifunctionalcamera.function.AutoCaptureFunction
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.function.FaceLivenessFunction
import com.dalveren.multifunctionalcamera.function.LivenessCheckFunction
import com.dalveren.multifunctionalcamera.function.PhotoFunction
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.listener.CameraEventListener
import com.dalveren.multifunctionalcamera.react.event.ErrorEvent
import com.dalveren.multifunctionalcamera.react.event.ResultEvent
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckResult
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureResult
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanningRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckResult
import com.dalveren.multifunctionalcamera.react.protocol.TakePhotoRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.TakingPhotoResult
import com.dalveren.react.sdk.view.HostStateCallback
import com.dalveren.react.sdk.view.protocol.WritableResult
import java.io.File

/**
 * The "CameraView" native component of the classic bridge: a FunctionalCameraView whose function
 * the activeConfig prop picks. Each function's results go to JS as onResult events tagged with the
 * activeConfig mode (0 photo, 1 QR scan, 2 barcode scan, 4 aurora liveness, 5 auto scan, 6 still
 * liveness, 7 auto capture); a failed photo goes as onError with the camera's error reason.
 */
@SuppressLint("ViewConstructor")
class MultiFunCameraView(private val reactContext: ThemedReactContext) :
    FunctionalCameraView(reactContext, null, 0), HostStateCallback {

    /** Metrics of the running scan, when the manager was given a scan monitor. */
    var scanEventListener: ScanMonitor? = null

    /** The host's scan log, handed to each scanning function. */
    var scanLogger: BarcodeScanFunction.ScanEventListener? = null

    private val lifecycleHandler = ReactActivityLifecycleListener(this, reactContext, this)

    /** The camera error listeners: the same list the view's composite camera listener reads. */
    @Suppress("UNCHECKED_CAST")
    val cameraEventListeners: MutableList<CameraEventListener>
        get() = listeners as MutableList<CameraEventListener>

    val eventDispatcher: EventDispatcher
        get() = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)

    fun getActivityLifecycleHandler(): ReactActivityLifecycleListener = lifecycleHandler

    fun getReactContext(): ThemedReactContext = reactContext

    /**
     * True while a photo is being taken: a command that comes then is dropped.
     */
    fun isBusy(): Boolean = cameraView.isTakingPicture

    override fun onResume() {
        openCamera()
    }

    override fun onPause() {
        closeCamera()
    }

    override fun onDestroy() {
        destroyCamera()
    }

    fun startTakePhoto(request: TakePhotoRequestConfig) {
        val function = PhotoFunction.CameraFunctionBuilder().build()
        applyPhotoRequest(function, request)
        function.callback = object : PhotoFunction.PhotoCallback {
            override fun onPhotoTaken(file: File, thumnailFile: File?) {
                if (request.saveToDeviceAlbum) {
                    saveToDeviceAlbum(file)
                }
                val uri = Uri.fromFile(file).toString()
                val tnUri = thumnailFile?.let { Uri.fromFile(it).toString() } ?: uri
                sendResult(0, TakingPhotoResult(uri, tnUri))
            }

            override fun onError(error: CameraException) {
                eventDispatcher.dispatchEvent(ErrorEvent(id, error.reason))
            }
        }
        setFunction(function)
    }

    /** Mode 1: QR codes go to JS through QrCodeScanListener. */
    fun startBarcodeScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog, QrCodeScanListener(this))
    }

    /** Mode 2: barcodes (of ID cards and others) go to JS through BarCodeScanListener. */
    fun startIdScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog, BarCodeScanListener(this))
    }

    /** Mode 5: whichever kind of code is found goes to JS through AutoScanListener. */
    fun startOAuthScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
    ) {
        startScan(request, barCodeExtractor, scanLog, AutoScanListener(this))
    }

    private fun startScan(
        request: ScanningRequestConfig,
        barCodeExtractor: BarCodeExtractor,
        scanLog: BarcodeScanFunction.ScanEventListener?,
        listener: BarcodeScanFunction.ScanResultListener,
    ) {
        val function = BarcodeScanFunction(
            scanConfig(request),
            barCodeExtractor,
            scanLog ?: scanLogger,
            scanEventListener,
        )
        function.callback = listener
        scanEventListener?.recordScan()
        setFunction(function)
    }

    fun startAuroraLivenessCheck(request: AuroraLivenessCheckRequestConfig) {
        val builder = LivenessCheckFunction.LivenessCheckBuilder()
        builder.configJson = request.auroraConfig?.toString() ?: "{}"
        val function = builder.build()
        function.callback = object : LivenessCheckFunction.LivenessListener {
            override fun onGeneratedUUID(uuid: String) =
                sendResult(4, AuroraLivenessCheckResult.forGenerateUUID(uuid))

            override fun onMessage(messageCode: String, message: String) =
                sendResult(4, AuroraLivenessCheckResult.forNativeLog("$messageCode: $message"))

            override fun onStatus(status: String) =
                sendResult(4, AuroraLivenessCheckResult.forNativeLog(status))

            override fun onResult(errorCode: Int, message: String) =
                sendResult(4, AuroraLivenessCheckResult.forResult(errorCode, message))

            override fun onResult(errorCode: Int, state: Int, info: String?, warn: String) =
                sendResult(4, AuroraLivenessCheckResult.forNewResult(errorCode, state, info, warn))

            override fun onNativeLog(log: String) =
                sendResult(4, AuroraLivenessCheckResult.forNativeLog(log))

            override fun onStateChanged(state: Int) =
                sendResult(4, AuroraLivenessCheckResult.forStateChanged(state))

            override fun onColorChange(color: Int) =
                sendResult(4, AuroraLivenessCheckResult.forColorChanged(color))

            override fun onExtraInfo(type: Int, info: String) =
                sendResult(4, AuroraLivenessCheckResult.forExtraInfo(type, info))

            override fun onSaveDebugFile(uri: String, filename: String) =
                sendResult(4, AuroraLivenessCheckResult.forDebugFileSaved(uri, filename))

            override fun onSaveCaptureImage(uri: String) =
                sendResult(4, AuroraLivenessCheckResult.forSaveImage(uri))
        }
        setFunction(function)
    }

    fun startStillLivenessCheck(request: StillLivenessCheckRequestConfig) {
        val builder = FaceLivenessFunction.FaceLivenessBuilder()
        builder.configJson = request.livenessConfig?.toString() ?: "{}"
        val function = builder.build()
        function.callback = object : FaceLivenessFunction.FaceLivenessListener {
            override fun onGeneratedUUID(uuid: String) =
                sendResult(6, StillLivenessCheckResult.forGenerateUUID(uuid))

            override fun onMessage(messageCode: String, message: String) =
                sendResult(6, StillLivenessCheckResult.forNativeLog("$messageCode: $message"))

            override fun onStatus(status: String) =
                sendResult(6, StillLivenessCheckResult.forNativeLog(status))

            override fun onResult(errorCode: Int, message: String) =
                sendResult(6, StillLivenessCheckResult.forResult(errorCode, message))

            override fun onNativeLog(log: String) =
                sendResult(6, StillLivenessCheckResult.forNativeLog(log))

            override fun onStateChanged(state: Int) =
                sendResult(6, StillLivenessCheckResult.forStateChanged(state))

            override fun onCaptureImage(uri: String) =
                sendResult(6, StillLivenessCheckResult.forSaveImage(uri))

            override fun onDebugFile(uri: String, fileName: String) =
                sendResult(6, StillLivenessCheckResult.forDebugFileSaved(uri, fileName))
        }
        setFunction(function)
    }

    fun startAutoCapture(request: AutoCaptureRequestConfig) {
        val builder = AutoCaptureFunction.AutoCaptureBuilder()
        builder.configJson = request.icAutoCaptureConfig?.toString() ?: "{}"
        val function = AutoCaptureFunction(builder.config, builder.configJson)
        function.callback = object : AutoCaptureFunction.AutoCaptureListener2 {
            override fun onCornerChange(corners: IntArray) =
                sendResult(7, AutoCaptureResult.forCornerChange(corners))

            override fun onEvent(code: Int, event: String, info: String, data: String) =
                sendResult(7, AutoCaptureResult.forResult(code, event, info, data))

            override fun onInfo(info: String) = sendResult(7, AutoCaptureResult.forInfo(info))

            override fun onDetectQRCodeInfo(qrCodeInfo: String) =
                sendResult(7, AutoCaptureResult.forQrCode(qrCodeInfo))

            override fun onFlashStateChange(flash: Boolean) =
                sendResult(7, AutoCaptureResult.forFlashStateChange(flash))
        }
        setFunction(function)
    }

    private fun <T : WritableResult> sendResult(mode: Int, result: T) {
        eventDispatcher.dispatchEvent(ResultEvent(id, MultiCameraResult(mode, result)))
    }

    private fun saveToDeviceAlbum(file: File) {
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
        } catch (e: Exception) {
            FunctionalCameraView.LOG.e("MultiFunCameraView: saving the photo to the album failed", e)
        }
    }

    companion object {
        /**
         * Camera permission missing: the camera can't open, so the view takes no command.
         */
        @JvmStatic
        fun hasNoCameraPermission(view: FunctionalCameraView): Boolean =
            ContextCompat.checkSelfPermission(view.context, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED

        /**
         * The request's photo settings on a photo function: facing (1 front, else back), flash (1
         * on, 2 auto, 3 torch, else off), orientation code, biggest size, and the output sizes.
         */
        @JvmStatic
        fun applyPhotoRequest(function: PhotoFunction, request: TakePhotoRequestConfig) {
            val config = function.config
            config.facing = if (request.facingMode == 1) Facing.FRONT else Facing.BACK
            config.flash = when (request.flashMode) {
                1 -> Flash.ON
                2 -> Flash.AUTO
                3 -> Flash.TORCH
                else -> Flash.OFF
            }
            config.orientation = request.preferredDeviceOrientation
            config.useMaxSize = request.shouldSelectBiggest
            val output = request.output
            function.width = output.width
            function.height = output.height
            function.quality = output.quality
            function.fullWidth = output.thumbnailWidth
            function.fullHeight = output.thumbnailHeight
            function.fullQuality = output.thumbnailQuality
            function.crop = output.crop
        }

        /**
         * A scan's camera config: the shared scanning config, with the request's region when it
         * gives one.
         */
        @JvmStatic
        fun scanConfig(request: ScanningRequestConfig): CameraConfig {
            val config = CameraConfig(CameraConfig.SCAN_QR_CONFIG)
            val region = request.region
            if (region != null && region.right > region.left && region.bottom > region.top) {
                config.hasRegion = true
                config.region = Rect(region.left, region.top, region.right, region.bottom)
            }
            return config
        }
    }
}
