/*
 * Hosts a camera code scanner beneath four mask views that frame a rectangular scan pane, and
 * passes the activity lifecycle, touches and scan results through to it. When built with a
 * FragmentActivity context, the init block creates the scanner from the dependencies registered
 * for accessKey and stacks the scanner, the mask stack and a corner overlay. With any other
 * context no scanner or children are added, so every scanner call does nothing. bindLifecycle
 * registers the view as a lifecycle observer, and onDetachedFromWindow unregisters it, flushes the
 * event listener and clears the shared reference. The pane is placed by resizing the masks, and
 * scan results are gated to one per resume.
 */
package com.ixbevo.dynamic.render.view

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.scan.hmsscan.CodeScanView
import com.ixbevo.scan.protocol.BitmapCapturingConfig
import com.ixbevo.scan.protocol.CaptureController
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ScanLog
import com.ixbevo.scan.protocol.ScanMonitor
import com.ixbevo.scan.protocol.ScanRequestConfig
import java.lang.ref.WeakReference

/**
 * accessKey selects the wrapper whose scan dependencies feed the scanner.
 */
class ScannerView(context: Context, val accessKey: String) : FrameLayout(context),
    LifecycleEventObserver {
    /**
     * Its height, set by setPanePositionY, is the pane's top offset. Like the other masks it stays
     * transparent until setMaskColor is called.
     */
    private val topMask: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(Color.parseColor("#00000000"))
    }
    /**
     * Its width, set by setPanePositionX, is the pane's left offset within the middle row.
     */
    private val leftMask: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(Color.parseColor("#00000000"))
    }


    /**
     * Its width, set by setPaneSize, is the pane width. Its transparent child lets the camera
     * preview show through the pane.
     */
    private val centerSection: RelativeLayout = RelativeLayout(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(ImageView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
        })
    }


    /**
     * It is the last child of the horizontal middle row, so it fills whatever width the left mask
     * and centre section leave.
     */
    private val rightMask: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(Color.parseColor("#00000000"))
    }
    /**
     * It is the last child of the vertical main container, so it fills the height left below the
     * top mask and middle row.
     */
    private val bottomMask: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(Color.parseColor("#00000000"))
    }
    /**
     * Its height, set by setPaneSize, is the pane height. It holds the left mask, the pane and the
     * right mask side by side.
     */
    private val middleRow: LinearLayout = LinearLayout(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.HORIZONTAL
        addView(leftMask)
        addView(centerSection)
        addView(rightMask)
    }

    /**
     * Top mask, middle row and bottom mask stacked vertically, drawn over the scanner.
     */
    private val mMainContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            addView(topMask)
            addView(middleRow)
            addView(bottomMask)
        }
    }

    /**
     * Full-size overlay added last, so anything placed in it draws above the masks and the
     * scanner.
     */
    private val mCornerContainer: RelativeLayout by lazy {
        RelativeLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
    /**
     * Set by setOnScaleListener and fed every touch before the scanner gets it.
     */
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Null when the context is not a FragmentActivity, which turns every method that uses the
     * scanner into a no-op.
     */
    private var scanView: CodeScanView? = null
    /**
     * True while registered as a lifecycle observer, so bindLifecycle cannot register twice.
     */
    private var active: Boolean = false
    /**
     * Set once a result has been forwarded and cleared on ON_RESUME.
     */
    private var resultDelivered = false

    companion object {
        /**
         * Shared by all instances: each construction replaces it with the newest scanner, held
         * weakly, and any instance's onDetachedFromWindow sets it to null.
         */
        var activeScanView: WeakReference<CodeScanView>? = null
    }

    init {
        val activity = context as? FragmentActivity
        if (activity != null) {
            // When dependencies is null, each cast yields null, so the scanner gets null
            // collaborators.
            val dependencies = WrapperRegistry.getWrapper(accessKey).scanDependencies
            scanView = CodeScanView(
                activity,
                dependencies?.stringValues as CcmsDelegate?, CaptureController(dependencies?.flagValues as ScanMonitor?),
                dependencies?.longValues as ScanLog?, null, 0
            ).apply {
                val extras = ScanRequestConfig(bitmapCapturingConfig = BitmapCapturingConfig(0))
                switchMode(2, extras, null)
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                activeScanView = WeakReference(this)
            }
            // Order sets drawing order: the scanner at the bottom, the masks over it, the corner
            // overlay on top.
            addView(scanView)
            addView(mMainContainer)
            addView(mCornerContainer)
        }
    }

    /**
     * Events arrive only after bindLifecycle. Each is forwarded to the scanner's remote view, and
     * ON_CREATE passes no saved state.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                scanView?.remoteView?.onCreate(null)
            }

            Lifecycle.Event.ON_START -> {
                scanView?.remoteView?.onStart()
            }

            Lifecycle.Event.ON_RESUME -> {
                scanView?.remoteView?.onResume()
                // Each resume starts a fresh session: it records the init time and reopens the
                // one-result gate.
                scanView?.scanEventListener?.state?.recordInitTime(System.currentTimeMillis())
                resultDelivered = false
            }

            Lifecycle.Event.ON_PAUSE -> {
                scanView?.remoteView?.onPause()
                scanView?.scanEventListener?.incrementCount()
            }

            Lifecycle.Event.ON_STOP -> {
                scanView?.remoteView?.onStop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                scanView?.remoteView?.onDestroy()
            }

            else -> {
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector?.onTouchEvent(event)
        // The scale detector sees each event first, whatever it returns. Default handling is used
        // only when there is no scanner.
        return scanView?.dispatchTouchEvent(event) ?: super.onTouchEvent(event)
    }

    /**
     * Only strings that ColorUtils.isHexColor accepts are parsed, so a null or rejected value
     * leaves the masks unchanged. The centre pane is never coloured.
     */
    fun setMaskColor(color: String?) {
        if (ColorUtils.isHexColor(color)) {
            val parsedColor = Color.parseColor(color)
            topMask.setBackgroundColor(parsedColor)
            leftMask.setBackgroundColor(parsedColor)
            rightMask.setBackgroundColor(parsedColor)
            bottomMask.setBackgroundColor(parsedColor)
        }
    }

    /**
     * Taking every touch away from the children routes it through onTouchEvent, to the scale
     * detector and then the scanner.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * Sizes the scan pane: the centre section takes the width and the middle row the height, and
     * the masks fill the rest around it.
     */
    fun setPaneSize(width: Int, height: Int) {
        // Example: setPaneSize(600, 400) with setPanePositionX(100) and setPanePositionY(200)
        // gives a left mask 100 wide, a pane 600 wide, and a right mask with the rest. It also
        // gives a top mask 200 high, a 400-high row, and a bottom mask with the rest.
        centerSection.layoutParams = centerSection.layoutParams.apply { this.width = width }
        middleRow.layoutParams = middleRow.layoutParams.apply { this.height = height }
    }

    /** Places the pane's left edge: the left mask is that wide. */
    fun setPanePositionX(x: Int) {
        leftMask.layoutParams = leftMask.layoutParams.apply { width = x }
    }

    /** Places the pane's top edge: the top mask is that high. */
    fun setPanePositionY(y: Int) {
        topMask.layoutParams = topMask.layoutParams.apply { height = y }
    }

    /**
     * Starts following the hosting FragmentActivity's lifecycle, once; onDetachedFromWindow stops
     * it. Other contexts have no lifecycle to follow.
     */
    fun bindLifecycle() {
        if (active) return
        (context as? FragmentActivity)?.let {
            it.lifecycle.addObserver(this)
            active = true
        }
    }

    /**
     * Does nothing without a scanner.
     */
    fun setOnLightVisibleChangeCallback(onLightVisibleCallback: CodeScanView.LightVisibleCallback) {
        scanView?.setOnLightVisibleCallback(onLightVisibleCallback)
    }

    fun setOnScaleListener(detector: ScaleGestureDetector) {
        this.scaleDetector = detector
    }

    fun setOnScanResultCallback(onScanResultCallback: CodeScanView.ResultCallback) {
        // Wraps the caller's callback so repeated results are dropped until the next resume, while
        // errors always pass through. Calling this again replaces the earlier wrapper.
        scanView?.resultCallback = (object : CodeScanView.ResultCallback {
            override fun onResult(
                resultType: Int, qrCode: ArrayList<String>,
                barCode: ArrayList<String>, imageURI: List<String>
            ) {
                // Only the first result is forwarded until the next resume.
                if (!resultDelivered) {
                    onScanResultCallback.onResult(resultType, qrCode, barCode, imageURI)
                    resultDelivered = true
                }
            }

            override fun onError(code: Int, message: Int) {
                onScanResultCallback.onError(code, message)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val context = context as? FragmentActivity
        if (context != null) {
            context.lifecycle?.removeObserver(this)
        }

        // Pending listener events are flushed on detach, and active is reset so a later
        // bindLifecycle can register again.
        scanView?.scanEventListener?.flush()
        active = false
        activeScanView = null
    }
}
