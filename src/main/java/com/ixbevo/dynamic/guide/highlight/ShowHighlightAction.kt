package com.ixbevo.dynamic.guide.highlight

import android.view.ViewGroup

/**
 * Run once the slide view has scrolled to the page holding the target view: searches the finder's list
 * again, now that the target is on screen, taking its on-screen x as in the in-screen case.
 */
class ShowHighlightAction(private val finder: HighlightFinder, private val modal: ViewGroup) : () -> Unit {
    override fun invoke() {
        finder.findHighlightView(modal, finder.recyclerView, changePadding = false, inScrolledView = true)
    }
}
