/*
 * Forwards the parameterized render and update calls, unchanged, to each child that implements
 * NodeRenderer, in child-list order, so a container draws nothing itself.
 */
package com.ixbevo.dynamic.base.node

import android.view.ViewGroup
import com.google.gson.JsonObject
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.base.NodeRenderer.NodeType

abstract class ContainerNode(duContext: DUContext) : DUNode(duContext), NodeRenderer {
    override fun render(parent: ViewGroup?, type: NodeType, data: JsonObject?, index: Int) {
        for (node in children) {
            // Children that are not NodeRenderer are skipped silently rather than failing the
            // whole pass.
            if (node is NodeRenderer) {
                node.render(parent, type, data, index)
            }
        }
    }

    override fun update(type: NodeType, data: JsonObject?) {
        for (node in children) {
            if (node is NodeRenderer) {
                node.update(type, data)
            }
        }
    }
}
