/*
 * Sets the hit flag when the event's raw screen point falls inside a DuWebView's on-screen bounds,
 * edges included. It never clears the flag, so running it over many views reports whether any of
 * them contains the point.
 */
package com.dalveren.app.dynamic.component.web

import android.view.MotionEvent
import kotlin.jvm.internal.Ref

class HitTestAction(val event: MotionEvent, val hit: Ref.BooleanRef) :
    (DuWebView) -> Unit {
    override fun invoke(it: DuWebView) {
        val position = IntArray(2)
        it.getLocationOnScreen(position)
        val x = event.rawX
        val y = event.rawY
        val contains = x >= position.get(0) && x <= position.get(0) + it.width &&
                y >= position.get(1) && y <= position.get(1) + it.height
        if (contains) {
            hit.element = true
        }
    }
}
