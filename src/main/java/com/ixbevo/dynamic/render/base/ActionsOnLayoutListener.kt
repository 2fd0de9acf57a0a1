/*
 * Runs the node's actions in list order with the given binding each time the view tree reports a
 * global layout. Nothing here unregisters the listener, so the actions repeat on every layout pass
 * while it stays registered.
 */
package com.ixbevo.dynamic.render.base

import android.view.ViewTreeObserver
import com.ixbevo.dynamic.actions.base.DynamicAction
import com.ixbevo.dynamic.base.ArgsBuilder

internal class ActionsOnLayoutListener(
    private val actions: List<DynamicAction>,
    private val node: DUAbsViewNode<*, *>,
    private val binding: ArgsBuilder?
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val actions = actions
        val node = node
        val binding = binding
        for (action in actions) {
            node.executeStep(action, binding)
        }

    }
}
