/*
 * Forwards host resume and pause events to the callback, but only while the current activity is
 * the one that was current when this listener was built, compared by hash code. Destroy events are
 * ignored.
 */
package com.dalveren.react.sdkv2.view

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.shopee.react.bridge.ReactContext

class ActivityLifecycleListener(
    private val reactContext: ReactContext,
    val listener: ActivityStateCallback?
) : LifecycleEventListener {

    /**
     * Int.MIN_VALUE marks that no activity was current at construction; in that case the checks
     * below can never pass.
     */
    private val activityHash: Int = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE

    override fun onHostDestroy() {
    }

    override fun onHostResume() {
        val hashCode = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE
        if (hashCode != Int.MIN_VALUE && hashCode == activityHash) {
            listener?.onResume()
        }
    }

    override fun onHostPause() {
        val hashCode = reactContext.currentActivity?.hashCode() ?: Int.MIN_VALUE
        if (hashCode != Int.MIN_VALUE && hashCode == activityHash) {
            listener?.onPause()
        }
    }

}
