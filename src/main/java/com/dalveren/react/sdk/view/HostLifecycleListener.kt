/*
 * Forwards React host pause and resume callbacks to an optional listener, but only while the
 * current activity is the one that was current when this listener was built. Activities are
 * matched by hash code, and a missing activity is held as Int.MIN_VALUE so that it never matches.
 */
package com.dalveren.react.sdk.view

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext

class HostLifecycleListener(
    private val reactContext: ReactContext,
    val listener: HostStateCallback?
) : LifecycleEventListener {

    /**
     * Captured once at construction, so if no activity exists then, both callbacks stay silent for
     * the lifetime of this listener.
     */
    private val activityHash = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE

    override fun onHostPause() {
        val hashCode = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE
        if (hashCode != Int.MIN_VALUE && hashCode == activityHash) {
            listener?.onPause()
        }
    }

    override fun onHostResume() {
        val hashCode = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE
        if (hashCode != Int.MIN_VALUE && hashCode == activityHash) {
            listener?.onResume()
        }
    }

    override fun onHostDestroy() {
    }
}
