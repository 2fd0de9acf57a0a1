package com.dalveren.luban.module.fullload.business.gesture

import android.app.Activity
import android.view.MotionEvent
import kotlin.math.abs

internal object GestureRegistry {

    @JvmField
    val detectors = HashMap<Int, GestureForwarder>()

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
