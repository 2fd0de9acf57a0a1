package com.ixbevo.dynamic.guide.highlight

import android.view.View

/**
 * One highlight step of a guide: the view it points at, the layer drawn over the page while it is
 * shown, and the controller that counts the steps still pending. A step that finds no view to
 * highlight dismisses itself once, hides its layer and counts itself off its controller.
 */
class HighlightGuide(
    var guideController: Controller? = null,
) {
    var highlightView: View? = null
    var isDismissed = false
    var highlightLayer: Layer? = null

    /** The layer over the page; isShowing is false once it is taken down. */
    class Layer {
        var isShowing = false
    }

    /**
     * Counts the highlight steps of a guide that are still pending; checkCompletion tells the
     * listener once none is left.
     */
    class Controller(private val onComplete: () -> Unit) {
        var pendingCount = 0

        fun checkCompletion() {
            if (pendingCount <= 0) {
                onComplete()
            }
        }
    }
}
