/*
 * Bridges ShopeeReactCodeScannerView into React Native: it creates the views, exports their
 * onResult, onError and onLightVisibleChanged events, and maps the activeConfig prop and two
 * commands onto the scanner. addEventEmitters stores one event dispatcher and surface id for the
 * whole manager and gives the view the auto-mode result callback. activeConfig swaps in a QR, bar
 * code or auto callback and applies the request config through switchMode. Each callback turns the
 * raw QR, bar code and image lists into an IndexedScanResult, which ScanResultListener dispatches.
 * liveViewCount tracks live views, so androidx.appcompat.d.n and the dispatcher are cleared when
 * the last one is dropped.
 */
package com.ixbevo.scan.hmsscan

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.ViewGroupManager
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.dalveren.react.sdkv2.view.protocol.WritableResult
import com.ixbevo.scan.event.ErrorEvent
import com.ixbevo.scan.event.LightVisibleEvent
import com.ixbevo.scan.event.ResultEvent
import com.ixbevo.scan.protocol.BarCodeImageResult
import com.ixbevo.scan.protocol.CaptureController
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.IndexedScanResult
import com.ixbevo.scan.protocol.QrCodeImageResult
import com.ixbevo.scan.protocol.ScanCameraRequest
import com.ixbevo.scan.protocol.ScanCodeImageResult
import com.ixbevo.scan.protocol.ScanLog
import com.ixbevo.scan.protocol.ScanMonitor
import com.ixbevo.scan.protocol.ScanRequestConfig
import java.util.concurrent.ExecutorService

class SPPCodeScannerViewManager73(private val scanLog: ScanLog? = null,
                                  private val scanMonitor: ScanMonitor? = null,
                                  private val threadPool: ExecutorService? = null,
                                  private val ccmsDelegate: CcmsDelegate? = null) : ViewGroupManager<ShopeeReactCodeScannerView>() {

    private val tag = "SPPCodeScanner"

    /**
     * Null until addEventEmitters runs and again after the last view is dropped; every dispatch
     * uses a safe call, so events raised meanwhile are lost.
     */
    private var eventDispatcher : EventDispatcher? = null
    /**
     * Like the dispatcher, this is shared by every view of this manager; each addEventEmitters
     * call overwrites it.
     */
    private var surfaceId = -1
    /**
     * Counts views created minus views dropped, which decides when the shared state is cleared.
     */
    private var liveViewCount = 0

    override fun getName(): String {
        return "SPPCodeScannerView"
    }

    // Child index is shifted by one: position 0 holds the scanner's own view
    override fun addView(parent: ShopeeReactCodeScannerView?, child: View?, index: Int) {
        parent?.addView(child, index + 1)
    }

    /**
     * Each list position goes through addView, so views [a, b] land at child indexes 1 and 2.
     */
    override fun addViews(parent: ShopeeReactCodeScannerView?, views: List<View>?) {
        views?.forEachIndexed { index, view ->
            addView(parent, view, index)
        }
    }

    @ReactProp(name = "activeConfig")
    fun setActiveMode(cameraView: ShopeeReactCodeScannerView, jsonParam: String) {
        // Without camera permission the prop is ignored after grantedPermission reports error 11,
        // and the previous callback and config stay in place.
        if (!grantedPermission(cameraView)) return

        scanLog?.log(tag, "setActiveMode jsonParam = $jsonParam")

        try {
            // A null parse result throws at !!, which the catch below turns into error 9.
            val param = JsonUtil2.fromJson(jsonParam, ScanCameraRequest::class.java)!!

            // Any other mode value keeps the current result callback but still reaches switchMode.
            when (param.mode) {
                0 -> setQrCodeCallback(cameraView)
                1 -> setBarCodeCallback(cameraView)
                2 -> setAutoCallback(cameraView)
            }

            // The config field is a nested JSON string, decoded separately with the GSON instance.
            val scanRequestConfig = JsonUtil2.GSON.fromJson(param.config,
                    ScanRequestConfig::class.java)

            cameraView.switchMode(param.mode, scanRequestConfig, scanLog)

        } catch (e: Exception) {
            // error code 9: the request could not be parsed
            eventDispatcher?.dispatchEvent(
                    ErrorEvent(surfaceId, cameraView.id, 9))

            e.printStackTrace()
        }
    }

    /**
     * Runs on every activeConfig update. On denial the error is recorded on the view's
     * CaptureController state, when one exists, and also sent as an event.
     */
    private fun grantedPermission(cameraView: ShopeeReactCodeScannerView): Boolean {
        val permission = ContextCompat.checkSelfPermission(cameraView.context,
                Manifest.permission.CAMERA)

        if (permission != PackageManager.PERMISSION_GRANTED) {

            // error code 11: camera permission missing
            cameraView.scanEventListener?.let { scanEventListener ->
                scanEventListener.state.apply {
                    errorMessage = "No camera permission"
                    scanError = 11
                }
            }

            eventDispatcher?.dispatchEvent(
                    ErrorEvent(surfaceId, cameraView.id, 11))

            return false
        } else {
            return true
        }
    }

    /**
     * QR results win when both lists are set: qrcode [A] with barcode [B] gives type 1 with [A],
     * and both empty gives type 2 with an empty list. The image list passes through either way.
     */
    private fun setAutoCallback(cameraView: ShopeeReactCodeScannerView) {
        setResultCallback(cameraView) { qrcode: List<String>, barcode: List<String>, imageList: List<String> ->

            scanLog?.log(tag, "setAutoCallback qrCode = $qrcode barCode = $barcode imageURI = $imageList")

            // mode 2 (auto); result type 1 = QR code, 2 = bar code
            if (qrcode.isNotEmpty()) {
                IndexedScanResult(2,
                        ScanCodeImageResult(qrcode, 1, imageList))
            } else {
                IndexedScanResult(2,
                        ScanCodeImageResult(barcode, 2, imageList))
            }
        }
    }

    private fun setBarCodeCallback(cameraView: ShopeeReactCodeScannerView) {
        setResultCallback(cameraView, BarCodeCallback)
    }

    private fun setQrCodeCallback(cameraView: ShopeeReactCodeScannerView) {
        setResultCallback(cameraView, QrCodeCallback)
    }

    @ReactProp(name = "supportedModes")
    fun setSupportedModes(parent: ShopeeReactCodeScannerView, readableArray: ReadableArray) {
    }

    /**
     * Installs the auto callback as the default, so a view that never gets activeConfig reports
     * results in mode 2.
     */
    override fun addEventEmitters(reactContext: ThemedReactContext, view: ShopeeReactCodeScannerView) {
        super.addEventEmitters(reactContext, view)

        // Because these are stored manager-wide, the most recently attached view decides which
        // dispatcher and surface every view's events use.
        eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
        surfaceId = reactContext.surfaceId

        setAutoCallback(view)
    }

    /**
     * Registration names equal the event names, so JS handlers are passed as onResult, onError and
     * onLightVisibleChanged.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        return MapBuilder.builder<String, Any>().put("onResult", MapBuilder.of("registrationName", "onResult"))
                .put("onError", MapBuilder.of("registrationName", "onError"))
                .put("onLightVisibleChanged", MapBuilder.of("registrationName", "onLightVisibleChanged"))
                .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ShopeeReactCodeScannerView {
        scanLog?.log(tag, "createViewInstance")
        return initScanView(reactContext)
    }

    private fun initScanView(context: ThemedReactContext): ShopeeReactCodeScannerView {
        threadPool?.let {
            // Set only when a pool is given. It is cleared when the last view is dropped.
            androidx.appcompat.d.n = it
        }

        // Each view gets its own CaptureController, all built on the one shared scanMonitor.
        val reactView = ShopeeReactCodeScannerView(context, CaptureController(scanMonitor),
                ccmsDelegate, scanLog)
        reactView.setScanLogger(scanLog)

        // This handler is removed again in onDropViewInstance, where the count also drops.
        context.addLifecycleEventListener(reactView.activityLifecycleHandler)
        liveViewCount++

        return reactView
    }

    private fun setResultCallback(cameraView: ShopeeReactCodeScannerView,
                                  listener: (List<String>, List<String>,
                                  List<String>) -> IndexedScanResult<WritableResult>) {
        // Replaces any earlier callback. The listener keeps the manager, not copies of its fields,
        // so it reads the dispatcher and surfaceId current at event time.
        cameraView.resultCallback = ScanResultListener(listener, this)

        /*
        lightVisibleCallback is only called when ccms on case
        * */
        cameraView.setOnLightVisibleCallback(object : CodeScanView.LightVisibleCallback {
            override fun onLightVisible(viewId: Int, visible: Boolean) {
                scanLog?.log(tag, "onLightVisible visible = $visible")
                eventDispatcher?.dispatchEvent(LightVisibleEvent(surfaceId, viewId, visible))
            }
        })
    }

    /**
     * Tears the view down by unregistering the lifecycle handler, calling its listener's onDestroy
     * when present, and flushing the CaptureController before the count drops.
     */
    override fun onDropViewInstance(cameraView: ShopeeReactCodeScannerView) {
        scanLog?.log(tag, "onDropViewInstance")
        super.onDropViewInstance(cameraView)

        val activityLifecycleHandler = cameraView.activityLifecycleHandler

        cameraView.reactContext.removeLifecycleEventListener(activityLifecycleHandler)
        activityLifecycleHandler.listener?.onDestroy()

        onReportCancelMetrics(cameraView)

        liveViewCount--
        if (liveViewCount <= 0) {
            // Clamped so drops without a matching creation never leave a negative count.
            liveViewCount = 0
            // This is cleared only once no scanner view is left.
            androidx.appcompat.d.n = null
            eventDispatcher = null
        }
    }

    private fun onReportCancelMetrics(cameraView: ShopeeReactCodeScannerView) {
        cameraView.scanEventListener?.flush()
    }

    override fun getCommandsMap(): Map<String, Int> {
        // These ids must match the branches in receiveCommand.
        return mapOf("startScanning" to 21, "stopScanning" to 22)
    }

    override fun receiveCommand(cameraView: ShopeeReactCodeScannerView, commandId: Int, args: ReadableArray?) {
        // Unknown ids and any args are ignored.
        when (commandId) {
            21 -> {
                scanLog?.log(tag, "command COMMAND_ID_START_SCANNING")
                cameraView.startScan()
            }
            22 -> {
                scanLog?.log(tag, "command COMMAND_ID_STOP_SCANNING")
                cameraView.stopScan()
            }
        }
    }

    /**
     * Adapts the view's ResultCallback to React events: one listener function shapes results per
     * mode, while errors are forwarded as they are.
     */
    private class ScanResultListener(private val listener: (List<String>, List<String>,
                                                            List<String>) -> IndexedScanResult<WritableResult>,
                                     private val manager: SPPCodeScannerViewManager73)
        : CodeScanView.ResultCallback {

        override fun onResult(viewId: Int, qrcode: ArrayList<String>,
                              barcode: ArrayList<String>, imageList: List<String>) {

            // The mode listener runs first, and the IndexedScanResult it returns is what the
            // ResultEvent carries, along with the scanLog.
            val scanResult = listener.invoke(qrcode,
                    barcode, imageList)

            manager.scanLog?.log(manager.tag, "onResult qrcode: $qrcode" +
                    "  barcode: $barcode  imageURI: $imageList")

            manager.eventDispatcher?.dispatchEvent(ResultEvent(manager.surfaceId, viewId,
                    scanResult, manager.scanLog))
        }

        override fun onError(viewId: Int, error: Int) {

            manager.scanLog?.log(manager.tag, "onError error = $error")

            // The view's error number is sent unchanged, unlike the fixed codes 9 and 11 that the
            // manager raises itself.
            manager.eventDispatcher?.dispatchEvent(ErrorEvent(manager.surfaceId, viewId,
                    error))
        }
    }

    // mode 0: QR code only
    private object QrCodeCallback :
            (List<String>, List<String>, List<String>) -> IndexedScanResult<WritableResult> {
        /**
         * The barcode list is ignored, and the result is indexed 0 with the QR values and files.
         */
        override fun invoke(qrcode: List<String>, barcode: List<String>,
                            file: List<String>): IndexedScanResult<WritableResult> {
            return IndexedScanResult(
                    0, QrCodeImageResult(qrcode, file))
        }
    }

    // mode 1: bar code only
    private object BarCodeCallback :
            (List<String>, List<String>, List<String>) -> IndexedScanResult<WritableResult> {
        /**
         * Mirrors QrCodeCallback: the qrcode list is ignored and the result is indexed 1.
         */
        override fun invoke(qrcode: List<String>, barcode: List<String>,
                            file: List<String>): IndexedScanResult<WritableResult> {

            return IndexedScanResult(
                    1, BarCodeImageResult(barcode, file))
        }
    }
}
