/*
 * Shows a list node as a SpanRecyclerView fed by a CellTemplateAdapter. The list settings reach
 * the fields in one of two ways: onParseLayoutAttr reads the raw attribute map directly, or
 * parseLayoutAttributes builds a LinearAttributes that applyAttributes then copies.
 * onAttributesBind pushes the data and cell template into the adapter, and on its first run it
 * also sets up the layout manager, spacing decoration and adapter. bind must supply a cell
 * template before onAttributesBind, or that call throws.
 */
package com.ixbevo.dynamic.render

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.LinearAttributes
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.celltemplate.CellTemplateAdapter
import com.ixbevo.dynamic.render.view.list.EdgeSpacingItemDecoration
import com.ixbevo.dynamic.render.view.list.SpanRecyclerView
import com.ixbevo.dynamic.utils.StringUtils
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class DUListNode(
    context: DUContext
) : ViewBindingNode<View, BaseAttributes>(context), RenderBinding {

    private var data: MutableList<JsonObject> = mutableListOf()
    private var orientation: String? = null
    private var itemSpacing: Int = DEFAULT_SPACING
    private var startSpacing: Int = DEFAULT_SPACING
    private var endSpacing: Int = DEFAULT_SPACING
    /**
     * Gates both scroll directions of the layout manager and also nested scrolling on the view.
     */
    private var enableScroll: Boolean = false // 是否支持滚动
    private var cellTemplate: CellTemplate? = null
    /**
     * Cleared by the first onAttributesBind that finds a view, so the decoration, layout manager
     * and adapter are set only once. Later binds only refresh the data.
     */
    private var needsAdapterInit: Boolean = true

    private val cellAdapter: CellTemplateAdapter = CellTemplateAdapter()

    override fun applyAttributes(attributes: BaseAttributes) {
        // Any BaseAttributes other than LinearAttributes fails this cast. The LinearAttributes
        // fields carry list values under other names: columns holds item spacing, spacing holds
        // start spacing, alignment holds end spacing and wrap holds the scroll flag, matching what
        // parseLayoutAttributes writes.
        val attrs = attributes as LinearAttributes
        super.applyAttributes(attrs)
        this.data = attrs.items.toMutableList()
        this.orientation = attrs.orientation
        this.itemSpacing = attrs.columns
        this.startSpacing = attrs.spacing
        this.endSpacing = attrs.alignment
        this.enableScroll = attrs.wrap
    }

    override fun onAttributesBind(
        attrs: Map<String, JsonElement>,
        c1: ArgsBuilder?
    ) {
        // When view is null, this returns before the super call and binds nothing.
        val recyclerView = view as SpanRecyclerView? ?: return
        super.onAttributesBind(attrs, c1)
        PerformanceTracer.startTiming("render", "DUListNode.onAttributesBind")
        // cellTemplate is set only by bind.
        cellAdapter.cellTemplate = cellTemplate ?: throw RuntimeException("[list] cellTemplate cannot be empty!")
        cellAdapter.setData(data)
        if (needsAdapterInit) {
            val layoutManager = object : LinearLayoutManager(duContext.context) {
                override fun canScrollVertically(): Boolean {
                    // Scrolling needs both the manager's own orientation check and enableScroll,
                    // so a false enableScroll freezes the list in both directions.
                    return super.canScrollVertically() and enableScroll
                }

                override fun canScrollHorizontally(): Boolean {
                    return super.canScrollHorizontally() and enableScroll
                }
            }
            // Any orientation other than exactly "horizontal" lays out vertically.
            if (orientation == "horizontal") {
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.addItemDecoration(
                    EdgeSpacingItemDecoration(
                        itemSpacing,
                        startSpacing,
                        endSpacing,
                        LinearLayoutManager.HORIZONTAL
                    )
                )
            } else {
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                recyclerView.addItemDecoration(
                    EdgeSpacingItemDecoration(
                        itemSpacing,
                        startSpacing,
                        endSpacing,
                        LinearLayoutManager.VERTICAL
                    )
                )
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = cellAdapter
        }
        recyclerView.isNestedScrollingEnabled = enableScroll
        // Cleared after the setup block, so a rebind keeps the existing decoration instead of
        // stacking a second one.
        needsAdapterInit = false
        PerformanceTracer.endTiming("render", "DUListNode.onAttributesBind")
    }

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, c1: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, c1)
        PerformanceTracer.startTiming("render", "DUListNode.onParseLayoutAttr")
        // This cast throws for any Map that is not a HashMap.
        val hashMap = attrs as HashMap<String, JsonElement?>
        data = getJsonObjectList(hashMap["data"], c1)
        orientation = getString3(hashMap["orientation"], c1)
        // Both null and empty values become "vertical", whereas parseLayoutAttributes replaces
        // only null.
        if (StringUtils.isNullOrEmpty(orientation)) {
            orientation = "vertical"
        }
        // DEFAULT_SPACING, which is 0, is passed as the fallback for each spacing value.
        itemSpacing = parsePixels(DEFAULT_SPACING,getString3(hashMap["itemSpacing"], c1))
        startSpacing = parsePixels(DEFAULT_SPACING,getString3(hashMap["startSpacing"], c1))
        endSpacing = parsePixels(DEFAULT_SPACING,getString3(hashMap["endSpacing"], c1))
        // When the key is absent, enableScroll keeps its previous value, whereas
        // parseLayoutAttributes resets it to false.
        hashMap["enableScroll"]?.let {
            enableScroll = checkCondition(it, c1)
        }
        PerformanceTracer.endTiming("render", "DUListNode.onParseLayoutAttr")
    }

    /**
     * Builds the attributes without touching the node's fields. applyAttributes is what copies
     * them in.
     */
    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, c1: ArgsBuilder?): BaseAttributes {
        val parsed = super.parseLayoutAttributes(attrs, c1) as LinearAttributes
        val hashMap = attrs as HashMap<String, JsonElement?>
        parsed.items = getJsonObjectList(hashMap["data"], c1)
        parsed.orientation = getString3(hashMap["orientation"], c1) ?: "vertical"
        parsed.columns = parsed.parseDimensionPx(DEFAULT_SPACING, getString3(hashMap["itemSpacing"], c1))
        parsed.spacing = parsed.parseDimensionPx(DEFAULT_SPACING, getString3(hashMap["startSpacing"], c1))
        parsed.alignment = parsed.parseDimensionPx(DEFAULT_SPACING, getString3(hashMap["endSpacing"], c1))
        parsed.wrap = hashMap["enableScroll"]?.let { checkCondition(it, c1) } ?: false
        return parsed
    }

    override fun bind(cellTemplate: CellTemplate) {
        // Marks the template for list layout before storing it for onAttributesBind.
        cellTemplate.layoutMode = LayoutMode.LIST
        this.cellTemplate = cellTemplate
    }

    override fun getContent(): CellTemplate? {
        return cellTemplate
    }

    override fun getPosition(): Int {
        // Reads an integer setting from the primary handler of the wrapper registered for this
        // context's accessKey. The handler must be a CcmsConfigReader, or the cast throws.
        return (WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader)
            .getInt(5, "spp_dynamo_config_android", "number_of_list_adapter_pre_parse")
    }

    override fun createAttributes(): BaseAttributes {
        return LinearAttributes()
    }

    override fun createView(): View {
        return SpanRecyclerView(duContext.context)
    }

    companion object {
        private const val DEFAULT_SPACING = 0
    }

    /**
     * Creates a new DUListNode for each context it is given.
     */
    class ListNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DUListNode(context)
        }
    }
}
