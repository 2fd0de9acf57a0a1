package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview

/**
 * Told of an ObservableScrollView's scrolls (new offsets x, y; old offsets oldx, oldy) and, for
 * views that track the finger, of the finger leaving the screen.
 */
interface ScrollViewListener {

    fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int)

    /** The finger left the view after touching it; listeners that don't care leave it as is. */
    fun onFingerUp() {
    }
}
