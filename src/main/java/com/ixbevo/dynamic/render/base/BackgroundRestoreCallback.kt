/*
 * Lifecycle hooks for one view and its node. Start puts back the node's default background only
 * when the view has none, and stop resets the node's current state to its default.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import com.ixbevo.dynamic.wrapper.LifecycleCallback

private class BackgroundRestoreCallback(
    private val view: View,
    private val node: DUAbsViewNode<*,*>
) : LifecycleCallback {

    override fun start() {
        if (view.background == null) {
            view.background = node.defaultBackground
        }
    }

    override fun stop() {
        node.currentState = node.defaultState
    }
}
