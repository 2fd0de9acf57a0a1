/*
 * Renders a grid of cells from JSON attributes in a GridRecyclerView. Attributes come either
 * through parseAttributes, which fills a GridAttributes that bindParsedAttributes copies into the
 * fields, or through onParseLayoutAttr, which writes the fields directly. onAttributesBind then
 * reads those fields to set up the adapter, layout manager and spacing decoration. setCellTemplate
 * must have been called before binding, or binding fails. Spacing defaults to 0 and the span count
 * to 3.
 */
package com.ixbevo.dynamic.render

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicConfigProvider
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.DataContext
import com.ixbevo.dynamic.base.node.Node
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.GridAttributes
import com.ixbevo.dynamic.render.base.CellTemplateHost
import com.ixbevo.dynamic.render.base.ViewNode
import com.ixbevo.dynamic.render.view.celltemplate.CellTemplateAdapter
import com.ixbevo.dynamic.render.view.list.GridRecyclerView
import com.ixbevo.dynamic.render.view.list.GridSpacingDecoration
import com.ixbevo.dynamic.wrapper.DynamicWrapper

class DUGridNode(context: DUContext) : ViewNode(context), CellTemplateHost {
    private var data: List<JsonObject> = ArrayList()
    private var cellTemplate: CellTemplateNode? = null
    private var rowSpacing = DEFAULT_VALUE
    private var columnSpacing = DEFAULT_VALUE
    private var spanCount = 3
    private var enableScroll = false

    override fun createView(): View {
        return GridRecyclerView(context.androidContext())
    }

    override fun bindParsedAttributes(parsed: BaseAttributes) {
        // Throws ClassCastException unless the attributes are the GridAttributes type that
        // createAttributes and parseAttributes produce.
        val attributes = parsed as GridAttributes
        super.bindParsedAttributes(attributes)
        data = attributes.data
        rowSpacing = attributes.rowSpacing
        columnSpacing = attributes.columnSpacing
        spanCount = attributes.spanCount
        enableScroll = attributes.enableScroll
    }

    override fun parseAttributes(attrs: Map<*, *>, dataContext: DataContext?): BaseAttributes {
        return (super.parseAttributes(attrs, dataContext) as GridAttributes).apply {
            // The cast requires a HashMap; any other Map implementation throws here.
            val map = attrs as HashMap<*, *>
            data = parseList(map["data"] as JsonElement?, dataContext)
            rowSpacing = toPixel(DEFAULT_VALUE, parseDimension(map["rowSpacing"] as JsonElement?, dataContext))
            columnSpacing = toPixel(DEFAULT_VALUE, parseDimension(map["columnSpacing"] as JsonElement?, dataContext))
            // An absent key gives 3. A present key goes to parseInt with 3 passed along.
            spanCount = (map["spanCount"] as JsonElement?)?.let { parseInt(it, dataContext, 3) } ?: 3
            enableScroll = (map["enableScroll"] as JsonElement?)?.let { parseBoolean(it, dataContext) } ?: false
        }
    }

    override fun createAttributes(): BaseAttributes {
        return GridAttributes(DEFAULT_VALUE)
    }

    /**
     * If the view is not a GridRecyclerView, the whole block is skipped, including the super call.
     */
    override fun onAttributesBind(attrs: Map<*, *>, dataContext: DataContext?) {
        (view as? GridRecyclerView)?.run {
            super.onAttributesBind(attrs, dataContext)
            PerformanceTracer.startTiming("render", "DUGridNode.onAttributesBind")
            if (cellTemplate == null) {
                throw RuntimeException("[list] cellTemplate cannot be empty!")
            }

            // An adapter that is already attached is reused, so data-only rebinds keep the same
            // adapter.
            val listAdapter = adapter as? CellTemplateAdapter ?: CellTemplateAdapter()
            // The layout is rebuilt only when the span count changes and is positive. A bind with
            // span 3, and then another with span 3, runs only setData the second time, so a
            // changed spacing alone does not replace the decoration. A span of 0 or less leaves
            // the layout as it was.
            if (spanCount != preSpanCount && spanCount > 0) {
                listAdapter.cellTemplate = this@DUGridNode.cellTemplate
                preSpanCount = spanCount
                layoutManager = object : GridLayoutManager(this@DUGridNode.context.androidContext(), spanCount) {
                    override fun canScrollHorizontally(): Boolean {
                        // enableScroll defaults to false, so both directions report no scrolling
                        // unless the attribute turns it on.
                        return super.canScrollHorizontally() and this@DUGridNode.enableScroll
                    }

                    override fun canScrollVertically(): Boolean {
                        return super.canScrollVertically() and this@DUGridNode.enableScroll
                    }
                }.apply {
                    for (i in 0 until this@run.itemDecorationCount) {
                        this@run.removeItemDecorationAt(i)
                    }
                    // The decoration takes the span and spacing values captured at this rebuild.
                    this@run.addItemDecoration(
                        GridSpacingDecoration(this@DUGridNode.spanCount, rowSpacing, columnSpacing)
                    )
                    orientation = RecyclerView.VERTICAL
                }
                this@run.adapter = listAdapter
            }
            // Runs on every bind, whether or not the layout was rebuilt.
            listAdapter.setData(this@DUGridNode.data)
            PerformanceTracer.endTiming("render", "DUGridNode.onAttributesBind")
        }
    }

    /**
     * Unlike parseAttributes, an absent spanCount or enableScroll keeps the current field value
     * rather than resetting it. With spanCount 4 set earlier and no key now, the span stays 4, not
     * 3.
     */
    override fun onParseLayoutAttr(attrs: Map<*, *>, dataContext: DataContext?) {
        super.onParseLayoutAttr(attrs, dataContext)
        PerformanceTracer.startTiming("render", "DUGridNode.onParseLayoutAttr")
        val map = attrs as HashMap<*, *>
        data = parseList(map["data"] as JsonElement?, dataContext)
        rowSpacing = toPixel(DEFAULT_VALUE, parseDimension(map["rowSpacing"] as JsonElement?, dataContext))
        columnSpacing = toPixel(DEFAULT_VALUE, parseDimension(map["columnSpacing"] as JsonElement?, dataContext))
        (map["spanCount"] as JsonElement?)?.let {
            spanCount = parseInt(it, dataContext, 3)
        }
        (map["enableScroll"] as JsonElement?)?.let {
            enableScroll = parseBoolean(it, dataContext)
        }
        PerformanceTracer.endTiming("render", "DUGridNode.onParseLayoutAttr")
    }

    override fun setCellTemplate(cellTemplate: CellTemplateNode) {
        // The template is tagged with the GRID cell type before it is stored.
        DUCellType.GRID.let {
            cellTemplate.cellType = it
            this.cellTemplate = cellTemplate
        }
    }

    override fun getPreParseCount(): Int {
        // Read from the config provider of the wrapper for this context's key. The cast throws if
        // that provider is another type.
        return (DynamicWrapper.get(context.wrapperKey).getConfigProvider() as DynamicConfigProvider)
            .getInt(12, "spp_dynamo_config_android", NUMBER_OF_GRID_ADAPTER_PRE_PARSE)
    }

    override fun getCellTemplate(): CellTemplateNode? {
        return this.cellTemplate
    }

    class GridNodeFactory : NodeFactory {
        override fun create(context: DUContext): Node {
            return DUGridNode(context)
        }
    }


    companion object {
        /**
         * Config key passed to getInt when reading the pre-parse count.
         */
        const val NUMBER_OF_GRID_ADAPTER_PRE_PARSE = "number_of_grid_adapter_pre_parse"
        private const val DEFAULT_VALUE = 0
    }
}
