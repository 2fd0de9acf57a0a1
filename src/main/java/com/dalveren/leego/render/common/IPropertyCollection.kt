package com.dalveren.leego.render.common

/**
 * One node of a template's property tree as an AOT entry builds it: its properties by property
 * id, its child nodes, and (on the root) the number of nodes of the tree.
 */
interface IPropertyCollection {
    fun putProperty(id: Int, value: Any?)

    fun addChild(child: IPropertyCollection)

    fun setNodeCount(nodeCount: Int)
}
