/*
 * Declares a DUNode subtype that holds two private string-keyed maps, both empty at construction,
 * and a NodeFactory that builds a new DataNode for each context it is given.
 */
package com.ixbevo.dynamic.data

import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.DUNode
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory

class DataNode(context: DUContext) : DUNode(context) {
    private val contextData: MutableMap<String, Any?> = HashMap()
    private val currentData: MutableMap<String, Any?> = HashMap()

    class DataNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DataNode(context)
        }
    }
}
