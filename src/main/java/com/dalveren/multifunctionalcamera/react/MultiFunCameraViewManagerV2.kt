/*
 * Exposes MultiFunCameraViewV2 to React Native under the name "CameraView". createViewInstance
 * wires scan logging, the optional scan monitor, an error toast and the activity lifecycle
 * handler, registering that handler once the view is attached. The "activeConfig" prop carries a
 * JSON request whose mode number selects which camera function the view starts. Imperative
 * commands arrive by the numeric ids in getCommandsMap and are checked against the view's current
 * capture state. Dropping the view unregisters the lifecycle handler before destroying it and
 * closes any scan monitoring.
 */
package com.dalveren.multifunctionalcamera.react

import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.beeasy.toppay.R
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.SimpleViewManager
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.otaliastudios.cameraview.CameraException
import com.dalveren.multifunctionalcamera.FunctionalCameraView
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.listener.CameraEventListener
import com.dalveren.multifunctionalcamera.react.monitor.MonitorCallback
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.MultiFunCameraRequest
import com.dalveren.multifunctionalcamera.react.protocol.ScanningRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.TakePhotoRequestConfig
import com.dalveren.multifunctionalcamera.state.PhotoCaptureState
import com.dalveren.multifunctionalcamera.state.VideoCaptureState
import com.dalveren.multifunctionalcamera.utils.GsonHolder

class MultiFunCameraViewManagerV2(
    private val barCodeExtractor: BarCodeExtractor,
    private val scanLog: BarcodeScanFunction.ScanEventListener? = null,
    private val scanMonitor: MonitorCallback? = null
) : SimpleViewManager<MultiFunCameraViewV2>() {

    /**
     * Registers onResult and onError as direct events, so events dispatched for this view reach
     * the JavaScript props of the same names.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any?>? {
        return MapBuilder.builder<String, Any>()
            .put("onResult", MapBuilder.of("registrationName", "onResult"))
            .put("onError", MapBuilder.of("registrationName", "onError")).build()
    }

    /**
     * These ids must match the cases in receiveCommand. JavaScript sends the number looked up
     * here, not the name.
     */
    override fun getCommandsMap(): Map<String, Int> {
        return mapOf<String, Int>(
            "takePhoto" to 20,
            "startScanning" to 21,
            "stopScanning" to 22,
            "startAutoFocus" to 23
        )
    }

    override fun receiveCommand(cameraView: MultiFunCameraViewV2, commandId: Int, array: ReadableArray?) {
        // Every command is skipped whenever checkCameraPermission() returns true.
        if (cameraView.checkCameraPermission()) {
            return
        }
        when (commandId) {
            // takePhoto only fires in photo capture state, and start or stop scanning only in
            // video capture state. A command sent in the wrong state is silently ignored.
            20 -> if (cameraView.state is PhotoCaptureState) {
                cameraView.triggerUseCase()
            }
            21 -> if (cameraView.state is VideoCaptureState) {
                cameraView.triggerUseCase()
            }
            22 -> if (cameraView.state is VideoCaptureState) {
                cameraView.useCase?.stop()
            }
            23 -> {
                // Focus needs x at index 0 and y at index 1, as doubles narrowed to floats. A null
                // argument array drops the command.
                if (array == null) return
                cameraView.focusAt(array.getDouble(0).toFloat(), array.getDouble(1).toFloat())
            }
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): MultiFunCameraViewV2 {
        val cameraView = MultiFunCameraViewV2(reactContext)
        // The same logger is passed again to each scan start in setActiveMode.
        cameraView.scanLogger = scanLog
        if (scanMonitor != null) {
            // The monitor is wrapped only when one was supplied, so scanEventListener stays unset
            // otherwise and the cancel report in onDropViewInstance does nothing.
            cameraView.scanEventListener = ScanMonitor(scanMonitor)
        }
        // React lifecycle events are only routed to the view's handler once it sits in a window.
        // An unattached view defers registration to ViewAttachListener.
        if (ViewCompat.isAttachedToWindow(cameraView)) {
            reactContext.addLifecycleEventListener(cameraView.activityLifecycleHandler)
        } else {
            cameraView.addOnAttachStateChangeListener(
                ViewAttachListener(cameraView, reactContext, cameraView)
            )
        }
        // The contains check keeps an equal listener from being added twice to the view's camera
        // listeners.
        val errorToastListener = SdkV2ErrorToastListener(reactContext)
        if (!cameraView.cameraListeners.contains(errorToastListener)) {
            cameraView.cameraListeners.add(errorToastListener)
        }
        return cameraView
    }

    override fun onDropViewInstance(view: MultiFunCameraViewV2) {
        super.onDropViewInstance(view)
        val lifecycleHandler: SdkV2ActivityLifecycleListener = view.activityLifecycleHandler
        // The handler is removed before onDestroy, so no host resume or pause reaches it after
        // destruction.
        view.reactContext.removeLifecycleEventListener(lifecycleHandler)
        lifecycleHandler.viewListener?.onDestroy()
        onReportCancelMetrics(view)
    }

    @ReactProp(name = "activeConfig")
    fun setActiveMode(cameraView: MultiFunCameraViewV2, jsonParam: String) {
        try {
            // Any running scan monitor is stopped before the new request is parsed. It stays
            // stopped even if parsing then fails or the mode is unknown.
            val listenerWrapper = cameraView.scanEventListener
            listenerWrapper?.listener?.stop()
            // The outer request only holds a mode and a nested config. The config is decoded a
            // second time into the type that mode expects.
            val request: MultiFunCameraRequest = GsonHolder.gson.fromJson(jsonParam, MultiFunCameraRequest::class.java)
            // Mode numbers: 0 photo, 1 QR scan, 2 barcode scan, 4 Aurora liveness, 5 auto scan, 6
            // still liveness, 7 auto capture. Any other value changes nothing.
            when (request.mode) {
                1 -> {
                    val qrRequest: ScanningRequestConfig = GsonHolder.gson.fromJson(request.config, ScanningRequestConfig::class.java)
                    cameraView.startQrCodeScan(qrRequest, barCodeExtractor, scanLog)
                }
                2 -> {
                    val barRequest: ScanningRequestConfig = GsonHolder.gson.fromJson(request.config, ScanningRequestConfig::class.java)
                    cameraView.startBarCodeScan(barRequest, barCodeExtractor, scanLog)
                }
                0 -> {
                    val photoRequest: TakePhotoRequestConfig = GsonHolder.gson.fromJson(request.config, TakePhotoRequestConfig::class.java)
                    cameraView.takePhoto(photoRequest)
                }
                6 -> {
                    val stillLivenessRequest: StillLivenessCheckRequestConfig =
                        GsonHolder.gson.fromJson(request.config, StillLivenessCheckRequestConfig::class.java)
                    cameraView.startStillLivenessCheck(stillLivenessRequest)
                }
                4 -> {
                    val auoraLivenessRequest: AuroraLivenessCheckRequestConfig =
                        GsonHolder.gson.fromJson(request.config, AuroraLivenessCheckRequestConfig::class.java)
                    cameraView.startAuroraLivenessCheck(auoraLivenessRequest)
                }
                5 -> {
                    val autoScanRequest: ScanningRequestConfig = GsonHolder.gson.fromJson(request.config, ScanningRequestConfig::class.java)
                    cameraView.startAutoScan(autoScanRequest, barCodeExtractor, scanLog)
                }
                7 -> {
                    val param: AutoCaptureRequestConfig = GsonHolder.gson.fromJson(request.config, AutoCaptureRequestConfig::class.java)
                    cameraView.startAutoCapture(param)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a failing start call is logged and swallowed, so the prop update
            // never throws back to React.
            FunctionalCameraView.LOG.e("Error in MultiFunCameraViewManager.setActiveMode(): ", e)
            printStackTrace(e)
        }
    }

    @ReactProp(name = "supportedModes")
    fun setSupportedModes(parent: MultiFunCameraViewV2, readableArray: ReadableArray) {
    }

    /**
     * Finishes the wrapped scan monitor, if any, when the view goes away without a result.
     */
    private fun onReportCancelMetrics(cameraView: MultiFunCameraViewV2) {
        cameraView.scanEventListener?.finish()
    }

    /**
     * Defers lifecycle registration until the first attach. In createViewInstance, target and
     * cameraView are the same view.
     */
    class ViewAttachListener(
        private val target: View,
        private val context: ThemedReactContext,
        private val cameraView: MultiFunCameraViewV2
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            // Removing itself first means the handler is registered only once, even if the view
            // attaches again later.
            target.removeOnAttachStateChangeListener(this)
            context.addLifecycleEventListener(cameraView.activityLifecycleHandler)
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }

    class SdkV2ErrorToastListener(private val reactContext: ThemedReactContext) : CameraEventListener() {
        /**
         * Any camera error shows a long toast with the generic init error string. The exception
         * itself is not shown.
         */
        override fun onError(cameraException: CameraException) {
            Toast.makeText(reactContext, R.string.sp_multi_camera_init_error, Toast.LENGTH_LONG).show()
        }
    }

    override fun getName(): String {
        return "CameraView"
    }

    companion object {
        // Stack traces are deliberately not printed.
        @JvmStatic
        fun printStackTrace(e: Exception) {}
    }

}
