/*
 * React Native manager for the SPPCodeScannerView component. createViewInstance builds a
 * ReactCodeScannerView, takes the event dispatcher from the context, counts live views, installs
 * the auto-mode callback and registers the view's lifecycle handler. The activeConfig prop parses
 * a JSON request, picks the result callback for its mode and switches the view. The start and stop
 * commands drive scanning. Results, errors and light visibility flow from the view through
 * ScanCallbackAdapter and a light callback into events on one shared eventDispatcher. That
 * dispatcher is cleared when the last live view is dropped, and events are then silently skipped.
 */
package com.ixbevo.scan.hmsscan

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.event.BoundBoxErrorEvent
import com.ixbevo.scan.protocol.CaptureController
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ScanCameraRequest
import com.ixbevo.scan.protocol.ScanLog
import com.ixbevo.scan.protocol.ScanMonitor
import com.ixbevo.scan.protocol.ScanRequestConfig
import com.ixbevo.scan.protocol.ScanResult2
import java.util.concurrent.ExecutorService

class SPPCodeScannerViewManager(
    internal val scanLog: ScanLog? = null,
    private val scanMonitor: ScanMonitor? = null,
    private val threadPool: ExecutorService? = null,
    private val ccmsDelegate: CcmsDelegate? = null
) : ViewGroupManager<ReactCodeScannerView>() {

    companion object {
        /**
         * This constant is the JS name of the start command, not a map key of any other kind.
         */
        const val COMMANDS_MAP_KEY = "startScanning"
        /**
         * receiveCommand switches on these ids.
         */
        const val COMMAND_ID_START_SCANNING = 21
        const val COMMAND_ID_STOP_SCANNING = 22
    }

    /**
     * ScanCallbackAdapter also uses this as its log tag, so it is internal.
     */
    internal val tag = "SPPCodeScanner"
    /**
     * One dispatcher is shared by every view of this manager. Each createViewInstance overwrites
     * it with the newest view's dispatcher. Every use goes through ?., so a null dispatcher drops
     * events without error.
     */
    internal var eventDispatcher: EventDispatcher? = null
    /**
     * Counts views created minus views dropped; it decides when the dispatcher is cleared.
     */
    private var liveViewCount = 0

    /**
     * A fresh map is built on each call: "startScanning" gives 21 and "stopScanning" gives 22.
     */
    override fun getCommandsMap(): MutableMap<String, Int> = mutableMapOf(COMMANDS_MAP_KEY to COMMAND_ID_START_SCANNING, "stopScanning" to COMMAND_ID_STOP_SCANNING)


// ----------------------------------------------  BUSINESS CODE --------------------------------------------------------------

    override fun getExportedCustomDirectEventTypeConstants() = MapBuilder.builder<String, Any>()
        .put("onResult", MapBuilder.of("registrationName", "onResult"))
        .put("onError", MapBuilder.of("registrationName", "onError"))
        .put("onLightVisibleChanged", MapBuilder.of("registrationName", "onLightVisibleChanged"))
        .build()

    @ReactProp(name = "supportedModes")
    fun setSupportedModes(parent: ReactCodeScannerView, readableArray: ReadableArray) {
    }

    /**
     * The permission check comes first, so without camera permission nothing is parsed and error
     * 11 is dispatched instead.
     */
    @ReactProp(name = "activeConfig")
    fun setActiveMode(cameraView: ReactCodeScannerView, jsonParam: String) {

        if (!grantedPermission(cameraView)) {
            return
        }
        scanLog?.log(tag, "setActiveMode jsonParam = $jsonParam")
        try {
            // The !! throws when parsing yields null; the catch then turns that into error 9.
            val request = BridgeJsonUtils.fromJson(jsonParam, ScanCameraRequest::class.java)!!
            // Modes 0, 1 and 2 replace the callback. Any other mode keeps the previous callback
            // but still reaches switchMode below.
            when (request.mode) {
                0 -> {
                    // QRCode Mode
                    setQrCodeCallback(cameraView)
                }
                1 -> {
                    setBarCodeCallback(cameraView)
                }
                2 -> {
                    // Auto Mode
                    setAutoCallback(cameraView)
                }
            }
            // The request's config field is parsed a second time into ScanRequestConfig. A failure
            // here also ends in error 9.
            val config: ScanRequestConfig = BridgeJsonUtils.GSON.fromJson(request.config, ScanRequestConfig::class.java)
            cameraView.switchMode(request.mode, config, scanLog)
        } catch (e: Exception) {
            // Any exception from parsing or switching is sent as error code 9 for this view.
            eventDispatcher?.dispatchEvent(BoundBoxErrorEvent(cameraView.getId(), 9))
            e.printStackTrace()
        }
    }

    /**
     * React child index i is placed at i + 1, so React index 0 lands at 1 and index 2 at 3.
     */
    override fun addView(parent: ReactCodeScannerView?, view: View?, index: Int) {
        parent?.addView(view, index + 1)
    }

    /**
     * Each child goes through addView with its list index, so all get the same one-place shift; a
     * null list adds nothing.
     */
    override fun addViews(parent: ReactCodeScannerView?, views: MutableList<View>?) {
        views?.forEachIndexed { i, s ->
            addView(parent, s, i)
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ReactCodeScannerView {
        scanLog?.log(tag, "createViewInstance")
        return initScanView(reactContext)
    }

    override fun getName(): String {
        return "SPPCodeScannerView"
    }

    /**
     * The lifecycle handler is unregistered before its listener's onDestroy runs, so it gets no
     * later lifecycle callbacks. Pending scan events are then flushed.
     */
    override fun onDropViewInstance(view: ReactCodeScannerView) {
        scanLog?.log(tag, "onDropViewInstance")
        super.onDropViewInstance(view)
        val handler = view.activityLifecycleHandler
        view.reactContext.removeLifecycleEventListener(handler)
        handler.listener?.onDestroy()
        onReportCancelMetrics(view)
        androidx.appcompat.d.n = null
        // Once the last live view is dropped, events from this manager are dropped until the next
        // createViewInstance sets the dispatcher again.
        liveViewCount = maxOf(0, liveViewCount - 1)
        if (liveViewCount == 0) {
            eventDispatcher = null
        }
    }

    /**
     * args are not read, and unknown command ids are ignored.
     */
    override fun receiveCommand(cameraView: ReactCodeScannerView, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            COMMAND_ID_START_SCANNING -> {
                scanLog?.log(tag, "command COMMAND_ID_START_SCANNING")
                cameraView.startScan()
            }
            COMMAND_ID_STOP_SCANNING -> {
                scanLog?.log(tag, "command COMMAND_ID_STOP_SCANNING")
                cameraView.stopScan()
            }
        }
    }

// ----------------------------------------------  INTERNAL CODE --------------------------------------------------------------

    private fun grantedPermission(cameraView: ReactCodeScannerView): Boolean {
        // When permission is granted it returns true with no side effects. Otherwise it records a
        // message and the code on the listener's state, when both exist.
        if (ContextCompat.checkSelfPermission(cameraView.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            // 11: no camera permission
            cameraView.scanEventListener?.state?.recordMessage("No camera permission")
            cameraView.scanEventListener?.state?.recordErrorCode(11)
        }
        // This is reached only without permission, because the granted branch has already
        // returned.
        eventDispatcher?.dispatchEvent(BoundBoxErrorEvent(cameraView.getId(), 11))
        return false
    }

    /**
     * Builds a new scanner view and wires it to this manager. The matching teardown is in
     * onDropViewInstance.
     */
    private fun initScanView(context: ThemedReactContext): ReactCodeScannerView {
        // With no pool given, the stored value is left unchanged.
        threadPool?.let {
            androidx.appcompat.d.n = it
        }
        val scanView = ReactCodeScannerView(context, CaptureController(scanMonitor), ccmsDelegate, scanLog)
        // The dispatcher is read from the newest context, and all views use it from then on.
        eventDispatcher = context.getNativeModule(UIManagerModule::class.java).eventDispatcher
        // The matching decrement is in onDropViewInstance.
        liveViewCount++
        scanView.setScanLogger(scanLog)
        // Auto mode is the default, so the view reports results before any activeConfig arrives.
        setAutoCallback(scanView)
        // This registration is removed in onDropViewInstance.
        context.addLifecycleEventListener(scanView.activityLifecycleHandler)
        return scanView
    }

    /**
     * Auto-mode results always carry mode 2 and state which list was used: type 1 for QR codes,
     * type 2 for bar codes.
     */
    private fun setAutoCallback(cameraView: ReactCodeScannerView) {
        setResultCallback(
            cameraView,
            object : Function3<List<String>, List<String>, List<String>, ScanResult2<WritableResult>> {
                override fun invoke(qrCode: List<String>, barCode: List<String>, imageURI: List<String>): ScanResult2<WritableResult> {
                    scanLog?.log(tag, "setAutoCallback qrCode = $qrCode barCode = $barCode imageURI = $imageURI")

                    // QR codes take priority. With qrCode ["a"] and barCode ["b"], only ["a"] is
                    // sent with type 1. With qrCode [] and barCode ["b"], ["b"] is sent with type
                    // 2. With both lists empty, an empty bar list is sent with type 2.
                    return if (qrCode.isNotEmpty()) {
                        return ScanResult2(
                            2,
                            com.ixbevo.scan.protocol.LegacyScanCodeImageResult(
                                qrCode,
                                1,
                                imageURI
                            )
                        )
                    } else {
                        ScanResult2(
                            2,
                            com.ixbevo.scan.protocol.LegacyScanCodeImageResult(
                                barCode,
                                2,
                                imageURI
                            )
                        )
                    }
                }
            }
        )
    }

    private fun setBarCodeCallback(cameraView: ReactCodeScannerView) {
        setResultCallback(cameraView, BarCodeResultCallback)
    }

    private fun setQrCodeCallback(cameraView: ReactCodeScannerView) {
        setResultCallback(cameraView, QrCodeResultCallback)
    }

    /**
     * Each call replaces the view's result callback with a new adapter and installs the light
     * callback again, so the latest mode always wins.
     */
    private fun setResultCallback(cameraView: ReactCodeScannerView, callback: Function3<List<String>, List<String>, List<String>, ScanResult2<WritableResult>>) {
        cameraView.resultCallback = ScanCallbackAdapter(callback, this)
        cameraView.setOnLightVisibleCallback(object : CodeScanView.LightVisibleCallback {
            override fun onLightVisible(viewTag: Int, visible: Boolean) {
                scanLog?.log(tag, "onLightVisible visible = $visible")
                // The view tag comes from the view's callback, not from cameraView's id.
                eventDispatcher?.dispatchEvent(com.ixbevo.scan.event.BoundBoxLightVisibleEvent(viewTag, visible))
            }
        })
    }

    /**
     * Flushes the listener's collected scan events when the view is dropped.
     */
    private fun onReportCancelMetrics(cameraView: ReactCodeScannerView){
        cameraView.scanEventListener?.flush()
    }

}
