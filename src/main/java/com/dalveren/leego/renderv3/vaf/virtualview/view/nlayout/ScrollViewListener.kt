package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

/**
 * Told of an ObservableScrollView's scrolls: new offsets x, y and old offsets oldx, oldy.
 */
interface ScrollViewListener {

    fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int)
}
