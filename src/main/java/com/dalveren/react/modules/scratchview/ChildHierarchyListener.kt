package com.dalveren.react.modules.scratchview

import android.view.View
import android.view.ViewGroup

/**
 * Keeps a covered card's content hidden: a child added while the card is still covered stays
 * invisible until the first scratch shows it, and the scratch canvas stays on top of it.
 */
internal class ChildHierarchyListener(private val card: ScratchCardView) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child == null || child is ScratchCanvasView) {
            return
        }
        if (card.covered) {
            child.visibility = View.INVISIBLE
        }
        card.canvas.bringToFront()
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}
