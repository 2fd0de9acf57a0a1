/*
 * A one-shot layout listener: on the first layout change it removes itself, sets the header to
 * expandedHeaderHeight, and sets the body to the coordinator height minus collapsibleHeight (1000
 * − 200 = 800). It then asks the container to lay out again.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2

import android.view.View

class ScrollLayoutListener(private val coordinator: BaseScrollCoordinatorView) :
    View.OnLayoutChangeListener {
    
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        val header = coordinator.headerView
        if (header != null) {
            header.layoutParams = header.layoutParams.apply {
                height = coordinator.expandedHeaderHeight
            }
        }
        val body = coordinator.bodyView
        if (body != null) {
            body.layoutParams = body.layoutParams.apply {
                height = coordinator.height - coordinator.collapsibleHeight
            }
        }
        coordinator.containerView.requestLayout()
    }
}
