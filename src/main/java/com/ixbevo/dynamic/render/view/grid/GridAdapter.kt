/*
 * Supplies grid cells for DUGridNode: each item is copied and tagged with its index, the item
 * count and optional parent data, then drawn into its host layout by the shared cell template that
 * DUGridNode assigns.
 */
package com.ixbevo.dynamic.render.view.grid

import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.celltemplate.CellTemplateAdapter

class GridAdapter : CellTemplateAdapter() {

    var parentData: JsonObject? = null

    override fun withIndexInfo(index: Int, data: JsonObject): JsonObject {
        // Tags go on a deep copy, so the caller's item is left unchanged; item 2 of 9 gets
        // "_index_" 2 and "_count_" 9.
        return data.deepCopy().apply {
            addProperty("_index_", index)
            addProperty("_count_", itemCount)
            parentData?.let {
                add("parent",it)
            }
        }
    }

    override fun bindItem(itemRoot: YogaHostLayout, item: JsonObject, index: Int) {
        cellTemplate?.let {
            // bind() runs before every render; nothing is drawn while no template is set.
            it.bind()
            it.render(itemRoot, NodeRenderer.NodeType.NODE_TYPE_ADAPTER, item, index)
        }
    }
}
