/*
 * Maps tag names to node factories for DUNodeParser. Registering a tag again replaces its factory,
 * and a null factory makes the tag parse as an attribute.
 */
package com.ixbevo.dynamic.base

import com.ixbevo.dynamic.base.node.NodeFactory

class NodeRegistry {
    val nodes = HashMap<String, NodeFactory?>()

    fun registerNode(nodeTag: String, nodeFactory: NodeFactory?) {
        nodes[nodeTag] = nodeFactory
    }
}
