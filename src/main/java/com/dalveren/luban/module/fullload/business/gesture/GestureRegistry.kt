package com.dalveren.luban.module.fullload.business.gesture

import android.app.Activity
import android.view.MotionEvent
import kotlin.math.abs

internal object GestureRegistry {

    @JvmField
    val detectors = HashMap<Int, GestureForwarder>()

    /**
     * Adds the callback to the activity's forwarder, made on first use; a callback is held once.
     */
    fun detect(activity: Activity, callback: FullLoadGestureCallback) {
        synchronized(detectors) {
            val forwarder = detectors.getOrPut(activity.hashCode()) { GestureForwarder(activity) }
            if (!forwarder.observers.contains(callback)) {
                forwarder.observers.add(callback)
            }
        }
    }

    /**
     * Feeds the activity's gesture detector; an activity with no forwarder ignores the event.
     */
    fun onTouchEvent(activity: Activity, event: MotionEvent) {
        val forwarder = synchronized(detectors) { detectors[activity.hashCode()] } ?: return
        runCatching {
            forwarder.detector.onTouchEvent(event)
        }
    }

    /**
     * Drops one callback of the activity with this hash; the forwarder stays for the others.
     */
    fun remove(key: Int, callback: FullLoadGestureCallback) {
        synchronized(detectors) {
            detectors[key]?.observers?.remove(callback)
        }
    }

    /**
     * Drops the activity's forwarder with all its callbacks.
     */
    fun removeDetector(activity: Activity) {
        synchronized(detectors) {
            detectors.remove(activity.hashCode())
        }
    }

    class GestureForwarder(
        activity: Activity
    ) : FullLoadGestureDetector.Listener {

        val detector = FullLoadGestureDetector(activity, this)
        val observers = arrayListOf<FullLoadGestureCallback>()

        // Observer exceptions are swallowed by runCatching, but one throwing observer skips the
        // observers after it. Returns true whether or not any observer ran.
        override fun onDown(e: MotionEvent): Boolean {
            runCatching {
                for (o in observers) {
                    o.onTouch()
                }
            }
            return true
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            runCatching {
                if (e1 != null && e2 != null) {
                    val distX = abs(e1.x - e2.x)
                    val distY = abs(e1.y - e2.y)
                    // A scroll counts as a move only once either axis is more than 30 px from the
                    // first event. For example, 31 px sideways fires onScroll, but 20 px on both
                    // axes does not.
                    if (distX > 30.0f || distY > 30.0f) {
                        for (o in observers) {
                            o.onScroll()
                        }
                    }
                }
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }

        // A fling reports a move with no distance threshold.
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            runCatching {
                for (o in observers) {
                    o.onScroll()
                }
            }
            return true
        }
    }
}
