/*
 * Per-view callback that sets hitFlag when the event's raw screen point lies inside the view's
 * on-screen bounds.
 */
package com.dalveren.app.dynamic.component.rn

import android.view.MotionEvent
import kotlin.jvm.internal.Ref

internal class TouchHitTest(private val event: MotionEvent, private val hitFlag: Ref.BooleanRef) : Function1<DUReactView, Unit> {
    override fun invoke(view: DUReactView) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = event.rawX
        val y = event.rawY
        // Edges are inclusive: a view at x 100 with width 50 accepts 100 through 150; the flag is
        // never cleared, so it means any view was hit.
        if (x >= location[0]
            && x <= location[0] + view.width
            && y >= location[1]
            && y <= location[1] + view.height
        ) {
            hitFlag.element = true
        }
    }
}
