/*
 * Keeps one process-wide map from node tag to action node; registering a tag again replaces the
 * earlier entry.
 */
package com.ixbevo.dynamic.base

import com.ixbevo.dynamic.actions.base.IActionNode

object ActionRegistry {
    val actions: HashMap<String, IActionNode> = HashMap()

    fun getAction(nodeTag: String): IActionNode? = actions[nodeTag]

    fun register(nodeTag: String, actionNode: IActionNode) {
        actions[nodeTag] = actionNode
    }
}
