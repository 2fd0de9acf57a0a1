/*
 * Container node that adds nothing to ContainerNode. Its nested factory returns a new instance
 * bound to the given context on every createNode call.
 */
package com.ixbevo.dynamic.render.base

import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ContainerNode
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory

class DefaultViewNode constructor(context: DUContext) : ContainerNode(context) {

    class DefaultViewNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DefaultViewNode(context)
        }
    }
}
