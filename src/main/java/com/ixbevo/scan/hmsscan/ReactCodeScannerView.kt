/*
 * Ties a scanner view to a React host, starting and stopping the remote view and scanning either
 * on window attach and detach or on host pause, resume and destroy, as chosen by
 * enableOnAttachLifecycle. In attach mode onPause and onResume return at once; otherwise paused
 * keeps pause and resume steps from repeating. The init block creates and starts the remote view,
 * and onDestroy releases it and drops resultCallback.
 */
package com.ixbevo.scan.hmsscan

import android.annotation.SuppressLint
import android.view.MotionEvent
import com.facebook.react.bridge.ReactContext
import com.dalveren.react.sdk.view.HostLifecycleListener
import com.dalveren.react.sdk.view.HostStateCallback
import com.ixbevo.scan.protocol.CaptureController
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ScanLog

@SuppressLint("ViewConstructor")
class ReactCodeScannerView(
    val reactContext: ReactContext,
    captureController: CaptureController,
    ccmsDelegate: CcmsDelegate?,
    scanLog: ScanLog?
) : CodeScanView(
    reactContext.currentActivity
        ?: throw IllegalArgumentException("Current Activity is null"),
    ccmsDelegate,
    captureController,
    scanLog
), HostStateCallback {
    /**
     * Built with this view as its HostStateCallback.
     */
    val activityLifecycleHandler = HostLifecycleListener(reactContext, this)
    private val logTag = "SPPReactCodeScannerView"
    /**
     * Starts false because init has already started the remote view; set true after each stop done
     * in onPause or onDestroy.
     */
    private var paused = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (ccmsDelegate?.enableOnAttachLifecycle() == true) {
            scanLog?.log(logTag, "onAttachedToWindow")
            startRemoteView()
            startScan()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (ccmsDelegate?.enableOnAttachLifecycle() == true) {
            scanLog?.log(logTag, "onDetachedFromWindow")
            stopRemoteView()
            stopScan()
            scanEventListener?.incrementCount()
        }
    }

    override fun onPause() {
        if (ccmsDelegate?.enableOnAttachLifecycle() == true) return
        // Example with enableForceOnPause off: pause, pause, resume stops once, skips the second
        // call, then restarts and clears the flag.
        if (paused && ccmsDelegate?.enableForceOnPause() != true) return
        scanLog?.log(logTag, "onPause")
        stopRemoteView()
        stopScan()
        // increase pipeline count
        scanEventListener?.incrementCount()
        paused = true
    }


    override fun onDestroy() {
        scanLog?.log(logTag, "onDestroy")
        // Runs the pause steps only when enableInvalidateIsPaused is true and the view is not yet
        // paused or force is on; this check ignores enableOnAttachLifecycle.
        if (!paused || (paused && ccmsDelegate?.enableForceOnPause() == true)) {
            if (ccmsDelegate?.enableInvalidateIsPaused() == true) {
                scanLog?.log(logTag, "invoke onPause before onDestroy")
                stopRemoteView()
                stopScan()
                // increase pipeline count
                scanEventListener?.incrementCount()
                paused = true
            }
        }

        remoteView?.onDestroy()
        // With remoteView null, later start and stop calls do nothing through the safe calls.
        remoteView = null
        resultCallback = null
    }

    override fun onResume() {
        if (ccmsDelegate?.enableOnAttachLifecycle() == true) return
        // With force on, resume restarts even when not paused.
        if (paused || (!paused && ccmsDelegate?.enableForceOnPause() == true)) {
            scanLog?.log(logTag, "onResume")
            startRemoteView()
            startScan()
            paused = false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (ccmsDelegate?.enableGestureZoom() == true) {
            // Returns the remote view's dispatch result; with no remote view the event falls
            // through to super.
            this.remoteView?.let { return it.dispatchTouchEvent(event) }
        }
        return super.onTouchEvent(event)
    }

    // Intercept all touches when the delegate enables it
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return ccmsDelegate?.enableGestureZoom() == true
    }

    private fun startRemoteView() {
        this.remoteView?.onStart()
        this.remoteView?.onResume()
    }

    private fun stopRemoteView() {
        this.remoteView?.onPause()
        this.remoteView?.onStop()
    }
    init {
        //Call activity create
        this.remoteView?.onCreate(null)
        this.startRemoteView()
        captureController.state.recordInitTime(System.currentTimeMillis())
        scanLog?.log(logTag, "init")
    }
}
