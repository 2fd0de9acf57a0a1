/*
 * Renders a grid of JSON-described cells in a SpanRecyclerView. Layout attributes (data list, row
 * and column spacing, span count, scroll flag) are read either straight into fields by
 * onParseLayoutAttr, or into a SimpleAttributes holder by parseLayoutAttributes that
 * applyAttributes later copies into the same fields. A CellTemplate must be supplied through
 * bind() before onAttributesBind runs, or that call throws. onAttributesBind reuses the attached
 * GridAdapter, rebuilds the layout manager and spacing decoration only when the span count
 * changes, and pushes a fresh copy of the data on every call.
 */
package com.ixbevo.dynamic.render.view.grid

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamic.render.LayoutMode
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.SimpleAttributes
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.list.GridSpacingItemDecoration
import com.ixbevo.dynamic.render.view.list.SpanRecyclerView
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class DUGridNode(context: DUContext) :
    ViewBindingNode<View, BaseAttributes>(context), RenderBinding {

    /**
     * Each object becomes one grid cell once GridAdapter renders it.
     */
    private var dataList: List<JsonObject> = ArrayList()

    /**
     * Column count; onAttributesBind configures no layout manager while this is zero or negative.
     */
    private var spanCount: Int = DEFAULT_COLUMN

    private var rowSpacing: Int = DEFAULT_VALUE

    private var columnSpacing: Int = DEFAULT_VALUE

    /**
     * The layout manager reads this field on each scroll check, so it acts on the value current at
     * that moment.
     */
    private var scrollEnabled: Boolean = false

    /**
     * Set only by bind(); onAttributesBind throws while it is null.
     */
    private var cellTemplate: CellTemplate? = null

    /**
     * applyAttributes casts its argument to SimpleAttributes, so the holder used for this node
     * must keep that type.
     */
    override fun createAttributes(): BaseAttributes {
        return SimpleAttributes(0)
    }

    override fun applyAttributes(parsed: BaseAttributes) {
        // The generic SimpleAttributes slots carry grid values, as parseLayoutAttributes fills
        // them: gravity holds row spacing, padding holds column spacing, margin holds span count
        // and clickable holds the scroll flag.
        val attrs = parsed as SimpleAttributes
        super.applyAttributes(attrs)
        dataList = attrs.items
        rowSpacing = attrs.gravity
        columnSpacing = attrs.padding
        spanCount = attrs.margin
        scrollEnabled = attrs.clickable
    }

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, c: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, c)
        PerformanceTracer.startTiming("render", "DUGridNode.onParseLayoutAttr")
        val attrMap = attrs as HashMap<String, JsonElement>
        // list data
        dataList = getJsonObjectList(attrMap[DATA_KEY], c)
        // row spacing
        rowSpacing = parsePixels(DEFAULT_VALUE, getString(attrMap[ROW_SPACING], c))
        // column spacing
        columnSpacing = parsePixels(DEFAULT_VALUE, getString(attrMap[COLUMN_SPACING], c))
        // span count
        val spanCountJsonElement = attrMap[SPAN_COUNT]
        // When the key is absent the current span count is kept, whereas parseLayoutAttributes
        // falls back to DEFAULT_COLUMN.
        if (spanCountJsonElement != null) {
            spanCount = getIntOrDefault(spanCountJsonElement, c, DEFAULT_COLUMN)
        }

        // enable scroll
        val enableScrollElement = attrMap[ENABLE_SCROLL]
        // When the key is absent the flag keeps its value, whereas parseLayoutAttributes yields
        // false.
        if (enableScrollElement != null) {
            scrollEnabled = checkCondition(enableScrollElement, c)
        }
        PerformanceTracer.endTiming("render", "DUGridNode.onParseLayoutAttr")
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        c: ArgsBuilder?,
    ): BaseAttributes {
        val attributes = super.parseLayoutAttributes(attrs, c) as SimpleAttributes
        val attrMap = attrs as HashMap<String, JsonElement>
        val datalist = getJsonObjectList(attrMap[DATA_KEY], c)
        attributes.items = datalist
        // Spacing that is missing or cannot be parsed falls back to DEFAULT_VALUE, which is zero
        // pixels.
        attributes.gravity = attributes.parseDimensionPx(DEFAULT_VALUE, getString(attrMap[ROW_SPACING], c))
        attributes.padding = attributes.parseDimensionPx(DEFAULT_VALUE, getString(attrMap[COLUMN_SPACING], c))
        val spanCountJsonElement = attrMap.get(SPAN_COUNT)
        attributes.margin =
            if (spanCountJsonElement != null) {
                getIntOrDefault(spanCountJsonElement, c, DEFAULT_COLUMN)
            } else DEFAULT_COLUMN
        val enableScrollElement = attrMap.get(ENABLE_SCROLL)
        // A missing key disables scrolling; a present key is evaluated as a condition against the
        // args.
        attributes.clickable = enableScrollElement != null && checkCondition(enableScrollElement, c)
        return attributes
    }

    override fun bind(cellTemplate: CellTemplate) {
        // The template is marked as grid layout before it is stored, so every cell it renders uses
        // that mode.
        cellTemplate.layoutMode = LayoutMode.GRID
        this.cellTemplate = cellTemplate
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, c: ArgsBuilder?) {
        // Returns quietly when no view exists yet, before the super call and the timing start.
        val recyclerView = view as SpanRecyclerView? ?: return
        super.onAttributesBind(attrs, c)
        PerformanceTracer.startTiming("render", "DUGridNode.onAttributesBind")
        if (cellTemplate == null) {
            throw RuntimeException("[list] cellTemplate cannot be empty!")
        }
        // only primitive values of the args are passed on to the cells
        val parentData = JsonObject().apply {
            c?.argsJson?.let { argsJson ->
                for (entry in argsJson.entrySet()) {
                    val value = entry.value
                    if (value is JsonPrimitive) {
                        this.add(entry.key, value)
                    }
                }
            }
        }
        DynamoLog.info("DUAbsViewNode", "grid onBind parentData: $parentData")
        // The adapter already on the view is reused, so its state carries over between binds.
        var gridAdapter = (recyclerView.getAdapter() as? GridAdapter) ?: GridAdapter()
        // Setup runs only when the span count changed and is positive. For example, the first bind
        // with 3 meets preSpanCount 0 and runs setup; a later bind with 3 skips it and only
        // replaces data, so parentData and cellTemplate stay as set in the earlier pass.
        if (spanCount != recyclerView.preSpanCount && spanCount > 0) {
            gridAdapter.parentData = parentData
            gridAdapter.cellTemplate = cellTemplate
            recyclerView.preSpanCount = spanCount
            // Scrolling in either direction needs both the base manager's permission and
            // scrollEnabled.
            val layoutManager: LinearLayoutManager = object : GridLayoutManager(
                duContext.context, spanCount
            ) {
                override fun canScrollHorizontally(): Boolean {
                    return super.canScrollHorizontally() and scrollEnabled
                }

                override fun canScrollVertically(): Boolean {
                    return super.canScrollVertically() and scrollEnabled
                }
            }
            for (i in 0 until recyclerView.getItemDecorationCount()) {
                recyclerView.removeItemDecorationAt(i)
            }

            // The new decoration uses the spacing and span count read at this bind.
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(spanCount, rowSpacing, columnSpacing)
            )

            layoutManager.setOrientation(RecyclerView.VERTICAL)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setAdapter(gridAdapter)
        }
        // toMutableList hands the adapter a new list rather than the node's own.
        gridAdapter.setData(dataList.toMutableList())
        PerformanceTracer.endTiming("render", "DUGridNode.onAttributesBind")
    }

    override fun createView(): View {
        return SpanRecyclerView(duContext.context)
    }

    override fun getPosition(): Int {
        // Reads an int from the config reader of the wrapper registered under this context's
        // access key; the cast throws if that primary handler is not a CcmsConfigReader.
        return (WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader).getInt(
            12,
            "spp_dynamo_config_android",
            "number_of_grid_adapter_pre_parse"
        )
    }

    /**
     * Null until bind() has been called.
     */
    override fun getContent(): CellTemplate? {
        return this.cellTemplate
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        private const val DEFAULT_COLUMN = 3
        private const val DATA_KEY = "data"
        private const val ROW_SPACING = "rowSpacing"
        private const val COLUMN_SPACING = "columnSpacing"
        private const val SPAN_COUNT = "spanCount"
        private const val ENABLE_SCROLL = "enableScroll"
    }

    class Factory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DUGridNode(context)
        }
    }
}
