/*
 * Exposes a camera view to React Native as the "CameraView" component, creating MultiFunCameraView
 * instances and driving them from JavaScript. The "activeConfig" prop carries a JSON envelope
 * whose integer mode picks which capture or scan use case the view starts. Numbered commands then
 * trigger, stop or focus the running use case. At creation each view gets the scan logger, an
 * optional ScanMonitor and a toast error listener. Its activity lifecycle handler is registered
 * with the React context once the view is attached, and removed again when React drops the view.
 */
package com.dalveren.multifunctionalcamera.react

import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.beeasy.toppay.R
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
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

/**
 * Shared by every view this manager creates: the extractor and scan log go to each barcode-style
 * use case, and a non-null scanMonitor gives each view its own ScanMonitor wrapper.
 */
class MultiFunCameraViewManager(
    private val barCodeExtractor: BarCodeExtractor,
    private val scanLog: BarcodeScanFunction.ScanEventListener? = null,
    private val scanMonitor: MonitorCallback? = null,
) : SimpleViewManager<MultiFunCameraView>() {
    override fun getName() = "CameraView"

    /**
     * JavaScript sends commands by these names and React maps them to the integer ids that
     * receiveCommand switches on, so both places must use the same numbers.
     */
    override fun getCommandsMap() =
        mapOf(
            "takePhoto" to 20,
            "startScanning" to 21,
            "stopScanning" to 22,
            "startAutoFocus" to 23,
        )

    /**
     * Registers onResult and onError as direct events, so the JS component receives them through
     * props of the same names.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        MapBuilder.builder<String, Any>()
            .put(
                "onResult",
                MapBuilder.of("registrationName", "onResult"),
            )
            .put(
                "onError",
                MapBuilder.of("registrationName", "onError"),
            )
            .build()

    /**
     * The prop is accepted but its value is ignored; the active mode comes only from activeConfig.
     */
    @ReactProp(name = "supportedModes")
    @Suppress("unused")
    fun setSupportedModes(
        parent: MultiFunCameraView,
        readableArray: ReadableArray,
    ) {
        // nothing to do here for now.
    }

    @ReactProp(name = "activeConfig")
    @Suppress("unused")
    fun setActiveMode(
        cameraView: MultiFunCameraView,
        jsonParam: String,
    ) {
        try {
            // Runs before parsing, so even an invalid or unknown config leaves the previous scan
            // stopped.
            cameraView.scanEventListener?.listener?.stop()
            val requestConfig =
                GsonHolder.gson.fromJson(jsonParam, MultiFunCameraRequest::class.java)
            // Modes 0, 4, 6 and 7 each parse their own config type; modes 1, 2 and 5 share
            // ScanningRequestConfig and also receive the extractor and scan log; any other mode
            // starts nothing.
            when (requestConfig.mode) {
                0 -> {
                    val config =
                        GsonHolder.gson.fromJson(
                            requestConfig.config,
                            TakePhotoRequestConfig::class.java,
                        )
                    cameraView.startTakePhoto(config)
                }

                4 -> {
                    val config =
                        GsonHolder.gson.fromJson(
                            requestConfig.config,
                            AuroraLivenessCheckRequestConfig::class.java,
                        )
                    cameraView.startAuroraLivenessCheck(config)
                }

                6 -> {
                    val config =
                        GsonHolder.gson.fromJson(
                            requestConfig.config,
                            StillLivenessCheckRequestConfig::class.java,
                        )
                    cameraView.startStillLivenessCheck(config)
                }

                1 -> {
                    val config =
                        GsonHolder.gson.fromJson(requestConfig.config, ScanningRequestConfig::class.java)
                    cameraView.startBarcodeScan(config, barCodeExtractor, scanLog)
                }

                2 -> {
                    val config =
                        GsonHolder.gson.fromJson(requestConfig.config, ScanningRequestConfig::class.java)
                    cameraView.startIdScan(config, barCodeExtractor, scanLog)
                }

                5 -> {
                    val config =
                        GsonHolder.gson.fromJson(requestConfig.config, ScanningRequestConfig::class.java)
                    cameraView.startOAuthScan(config, barCodeExtractor, scanLog)
                }

                7 -> {
                    val config =
                        GsonHolder.gson.fromJson(requestConfig.config, AutoCaptureRequestConfig::class.java)
                    cameraView.startAutoCapture(config)
                }
            }
        } catch (e: Exception) {
            // Parse and start failures are logged and swallowed, and this method sends no error
            // event of its own to JavaScript.
            FunctionalCameraView.LOG.e("Error in MultiFunCameraViewManager.setActiveMode(): ", e)
            e.printStackTrace()
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): MultiFunCameraView {
        val view = MultiFunCameraView(reactContext)

        view.scanLogger = scanLog
        if (scanMonitor != null) {
            // Each view gets a fresh ScanMonitor around the shared callback, which
            // onDropViewInstance later finishes.
            val monitor = ScanMonitor(scanMonitor)
            view.scanEventListener = monitor
        }

        // If the view is already attached, the handler is registered now; otherwise
        // AttachStateListener registers it on the first attach only, since it removes itself.
        if (ViewCompat.isAttachedToWindow(view)) {
            reactContext.addLifecycleEventListener(view.getActivityLifecycleHandler())
        } else {
            view.addOnAttachStateChangeListener(
                AttachStateListener(
                    view,
                    reactContext,
                    view,
                ),
            )
        }

        // init view requires its own error listener
        val errorListener = ToastErrorListener(reactContext)
        // Each call to createViewInstance adds a new ToastErrorListener to that view's listener
        // list.
        if (!view.cameraEventListeners.contains(errorListener)) {
            view.cameraEventListeners.add(errorListener)
        }

        return view
    }

    override fun onDropViewInstance(view: MultiFunCameraView) {
        super.onDropViewInstance(view)
        // Unregisters the lifecycle handler and destroys its view listener, then finishes the
        // view's scan event listener.
        view.getActivityLifecycleHandler().let {
            view.getReactContext().removeLifecycleEventListener(it)
            it.viewListener?.onDestroy()
        }
        this.onReportCancelMetrics(view)
    }

    override fun receiveCommand(
        cameraView: MultiFunCameraView,
        commandId: Int,
        args: ReadableArray?,
    ) {
        // While the view is busy, every command is dropped rather than queued, so JavaScript has
        // to send it again once the busy state ends.
        if (cameraView.isBusy()) {
            return
        }

        when (commandId) {
            // takePhoto only fires while the current state is photo capture; in any other state it
            // is ignored.
            20 -> {
                val state = cameraView.getState()
                if (state is PhotoCaptureState) {
                    cameraView.triggerUseCase()
                }
            }

            // startScanning and stopScanning both require VideoCaptureState; stopping goes
            // straight to the use case instead of through triggerUseCase.
            21 -> {
                val state = cameraView.getState()
                if (state is VideoCaptureState) {
                    cameraView.triggerUseCase()
                }
            }

            22 -> {
                val state = cameraView.getState()
                if (state is VideoCaptureState) {
                    cameraView.useCase?.stop()
                }
            }

            23 -> {
                // Null args end the command silently; args [120.0, 340.0] become focusAt(120f,
                // 340f).
                val x = args?.getDouble(0)?.toFloat() ?: return
                val y = args.getDouble(1).toFloat()
                cameraView.focusAt(x, y)
            }
        }
    }

    /**
     * Defers lifecycle registration until the view first reaches a window; createViewInstance
     * passes the same view as both attachView and cameraView.
     */
    class AttachStateListener
        // the view to be listened
        (
            private val attachView: View,
            private val context: ThemedReactContext,
            private val cameraView: MultiFunCameraView,
        ) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing itself first means later detach and reattach cycles never add the
                // handler again.
                attachView.removeOnAttachStateChangeListener(this)
                context.addLifecycleEventListener(cameraView.getActivityLifecycleHandler())
            }

            override fun onViewDetachedFromWindow(v: View) {
                // purposely empty...
            }
        }

    class ToastErrorListener(
        private val context: ThemedReactContext,
    ) : CameraEventListener() {
        /**
         * Every camera error shows the same long toast with the init-error string, whatever the
         * exception says.
         */
        override fun onError(exception: CameraException) {
            Toast.makeText(context, R.string.sp_multi_camera_init_error, Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun onReportCancelMetrics(view: MultiFunCameraView) {
        // Does nothing when the view has no scan event listener set.
        view.scanEventListener?.finish()
    }
}
