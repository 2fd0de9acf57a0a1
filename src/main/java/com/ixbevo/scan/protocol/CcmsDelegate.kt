package com.ixbevo.scan.protocol

/**
 * The scanner's remotely configured switches, read from the host on each call.
 */
interface CcmsDelegate {
    /** Touches go to the scan view (pinch to zoom). */
    fun enableGestureZoom(): Boolean

    /** The torch button's visibility is reported to the page. */
    fun enableLightVisible(): Boolean

    /** Milliseconds between two scans. */
    fun getScanInterval(): Long

    /** On destroy, the scan is paused first when it was not paused already. */
    fun enableInvalidateIsPaused(): Boolean

    /** The scan follows the view's attach and detach instead of the host's pause and resume. */
    fun enableOnAttachLifecycle(): Boolean

    /** Pause and resume run even when the view is already in that state. */
    fun enableForceOnPause(): Boolean
}
