/*
 * A FrameLayout that hosts an HMS RemoteView and attaches light, result and error handlers to it,
 * each built with this view. The init block sizes the RemoteView's bounding box from the display
 * metrics, asks for bitmap return and adds the RemoteView at full size. startScan and stopScan
 * resume and pause continuous scanning. startScan and switchMode also stamp times on the
 * CaptureController's state. switchMode applies a ScanRequestConfig by writing into the shared
 * scanState and toggling the torch to match.
 */
package com.ixbevo.scan.hmsscan

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.ixbevo.scan.protocol.BitmapCapturingConfig
import com.ixbevo.scan.protocol.CaptureController
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ScanConfig
import com.ixbevo.scan.protocol.ScanLog
import com.ixbevo.scan.protocol.ScanRequestConfig

/**
 * The constructor takes an Activity and scanner dependencies instead of the standard View
 * signature, so lint's ViewConstructor check is silenced, and this view cannot be inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
open class CodeScanView @JvmOverloads constructor(
        internal val activity: Activity,
        var ccmsDelegate: CcmsDelegate?,
        var scanEventListener: CaptureController?,
        val scanLog: ScanLog?, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(activity, attrs, defStyleAttr) {

    /**
     * Starts with the defaults. The setters below change its fields in place.
     */
    internal var scanState = ScanConfig()

    var resultCallback: ResultCallback? = null
    private val tag: String = "SPPCodeScannerView"

    var lightVisibleCallback: LightVisibleCallback? = null
        private set
    var remoteView: RemoteView? = null
    private var startTime: Long = 0
    var torchEnabled: Boolean? = null

    interface ResultCallback {
        fun onResult(viewId: Int, originValue: ArrayList<String>,
                     barOriginalValue: ArrayList<String>,
                     result: List<String>)

        fun onError(viewId: Int, errorNo: Int)
    }

    interface LightVisibleCallback {
        fun onLightVisible(viewId: Int, visible: Boolean)
    }

    fun setOnLightVisibleCallback(callback: LightVisibleCallback) {
        // The callback is stored only when ccmsDelegate exists and enableLightVisible returns
        // true; otherwise any earlier callback is kept.
        if (this.ccmsDelegate?.enableLightVisible() == true) {
            this.lightVisibleCallback = callback
        }
    }

    init {
        val dm = getResources().displayMetrics
        // The box covers the whole display, not this view's size: on a 1080x2340 screen it becomes
        // Rect(0, 0, 1080, 2340).
        val width = dm.widthPixels.toFloat()
        val height = dm.heightPixels.toFloat()

        // HMS config
        val options = RemoteView.Builder()
                .setBoundingBox(Rect(0,
                        0,
                        width.toInt(),
                        height.toInt()
                ))
                .setContext(activity)
                .setFormat(8191)
                .enableReturnBitmap()
                .build()

        remoteView = options
        remoteView?.setOnLightVisibleCallback(
                com.facebook.shopee.react.views.textinput.CodeScanLightCallback(this))


        remoteView?.setOnResultCallback(
                com.facebook.shopee.react.views.textinput.d(this, 9))

        remoteView?.setOnErrorCallback(
                com.google.android.datatransport.runtime.scheduling.jobscheduling.CodeScanErrorCallback(this))

        val lp = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)

        // Added first, so the RemoteView sits at child index 0, which the view manager skips when
        // inserting React children.
        addView(remoteView, lp)

        scanLog?.log(tag, "init")
    }

    private fun setConfig(request: ScanRequestConfig) {
        request.let { config ->
            setTorch(config.isTorchOn)
            setResponseHasScannedImage(config.responseHasScannedImage)
            setBitmapCapturingConfig(config.bitmapCapturingConfig)
        }
    }

    private fun setBitmapCapturingConfig(config: BitmapCapturingConfig?) {
        scanState.bitmapCapturingConfig = config
    }

    private fun setResponseHasScannedImage(responseHasScannedImage: Boolean) {
        scanState.responseHasScannedImage = responseHasScannedImage
    }

    // No-op: the logger given to the constructor is kept
    fun setScanLogger(logger: ScanLog?) {
    }

    fun startScan() {
        scanLog?.log(tag, "startScan")
        remoteView?.resumeContinuouslyScan()

        // Only the CaptureController's state is stamped; with no listener or no state the
        // timestamp is skipped.
        scanEventListener?.state?.setStartTime(System.currentTimeMillis())
    }

    fun stopScan() {
        scanLog?.log(tag, "stopScan")
        remoteView?.pauseContinuouslyScan()
    }

    fun setTorch(enable: Boolean) {
        scanState.flash = enable

        // switchLight toggles, so the current lightStatus decides what happens, and at most one
        // branch fires. For example, lightStatus false with enable true toggles once, while true
        // with true does nothing.
        if (remoteView?.lightStatus != true && enable) {
            scanLog?.log(tag, "turn on light")
            remoteView?.switchLight()
        }

        if (remoteView?.lightStatus == true && !enable) {
            scanLog?.log(tag, "turn off light")
            remoteView?.switchLight()
        }
    }

    // mode qrcode -> 0 barcode -> 1 auto -> 2
    fun switchMode(mode: Int, config: ScanRequestConfig, logger: ScanLog?) {
        scanLog?.log(tag, "switchMode mode = $mode")
        scanEventListener?.state?.setSwitchTime(System.currentTimeMillis())

        // The mode number is only logged here; scanning changes only through the config's torch,
        // image and bitmap settings.
        setConfig(config)
        setScanLogger(logger)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
