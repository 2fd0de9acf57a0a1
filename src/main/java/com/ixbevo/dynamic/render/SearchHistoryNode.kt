/*
 * Renders a collapsible tag list of search history from a named collection in the node's context.
 * Attributes reach the fields by two paths: parseLayoutAttributes packs them into a
 * DeletableListAttributes under reused field names and applyAttributes unpacks them, while
 * onParseLayoutAttr reads the same keys straight into the fields. onAttributesBind reads the
 * collection, hides the view when it is empty, and otherwise sets up the reused adapter, the
 * styles and the delete button. HistoryListener runs the configured actions on tag clicks and on
 * expand or collapse changes, and adds a clicked tag back to the collection.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.actions.DUCollectionSetAction
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.DeletableListAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.searchhistory.IconStyle
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryAdapter
import com.ixbevo.dynamic.render.view.searchhistory.SearchHistoryNodeView
import com.ixbevo.dynamic.render.view.searchhistory.TextStyle
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamo.log.DynamoLog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class SearchHistoryNode(context: DUContext): ViewBindingNode<View, BaseAttributes>(context) {
    companion object {
        private const val LOG_TAG = "DUSearchHistoryNode"
    }
    /**
     * An empty name makes onAttributesBind return before touching the view, so its visibility
     * stays as it was.
     */
    var dataSetName: String = ""
    var maxTagCount: Int = 20
    var initialExpandStatus: Boolean = false
    var collapseRowCount: Int = 2
    var rowSpacing: Int = 0
    var columnSpacing: Int = 0
    var containerPadding: Int = 0
    var title: String = ""
    var titleStyle: TextStyle = TextStyle()
    var tagStyle: TextStyle = TextStyle()
    var deleteButtonStyle: IconStyle = IconStyle()
    var expandDuration: Int = 200
    var expandButtonStyle: IconStyle = IconStyle()
    var expandIconSrc: String? = null
    var collapseIconSrc: String? = null
    var deleteButtonSrc: String? = null
    var deleteTitle: String = ""
    var deleteNegativeText: String = ""
    var deletePositiveText: String = ""
    var deleteSuccessToastText: String = ""
    var onExpand: JsonArray? = null
    var onCollapse: JsonArray? = null
    var onTagClick: JsonArray? = null

    /**
     * Only the first bind copies initialExpandStatus into the adapter. Later binds keep whatever
     * expanded state the reused adapter already holds.
     */
    var firstBind = true

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ): BaseAttributes {
        // DeletableListAttributes fields are reused under other names (maxDisplayItems holds
        // maxTagCount, type holds title, and so on). applyAttributes reads them back in the
        // same pairing, so a change here must be mirrored there.
        val attributes = super.parseLayoutAttributes(attrs, argsBuilder) as DeletableListAttributes
        attributes.dataSetName = getStringOrDefault(attrs["dataSetName"], argsBuilder, "")
        getStringOrDefault(attrs["type"], argsBuilder, "default")
        attributes.maxDisplayItems = getIntOrDefault(attrs["maxTagCount"], argsBuilder, 20)
        attributes.expanded = getBoolean(attrs["initialExpandStatus"], argsBuilder)
        attributes.collapseHeight = getIntOrDefault(attrs["collapseRowCount"], argsBuilder, 2)
        // Spacing and padding are converted from dp to pixels here, so applyAttributes
        // copies values that are already in pixels.
        attributes.expandHeight = attributes.toPx(getFloatOrDefault(attrs["rowSpacing"], argsBuilder, 0f))
        attributes.deleteIndex = attributes.toPx(getFloatOrDefault(attrs["columnSpacing"], argsBuilder, 0f))
        attributes.deleteCount = attributes.toPx(getFloatOrDefault(attrs["containerPadding"], argsBuilder, 0f))
        attributes.type = getStringOrDefault(attrs["title"], argsBuilder, "")
        attributes.deleteDuration = getIntOrDefault(attrs["expandDuration"], argsBuilder, 200)
        // Icon sources are stored as strings here, and applyAttributes turns empty ones into null.
        // For example, if deleteButtonSrc resolves to "" it is stored in the collapseIconSrc slot,
        // becomes a null deleteButtonSrc, and onAttributesBind loads no image for the delete
        // button.
        attributes.title = getStringOrDefault(attrs["expandIconSrc"], argsBuilder, "")
        attributes.expandIconSrc = getStringOrDefault(attrs["collapseIconSrc"], argsBuilder, "")
        attributes.collapseIconSrc = getStringOrDefault(attrs["deleteButtonSrc"], argsBuilder, "")
        attributes.deleteButtonSrc = getStringOrDefault(attrs["deleteTitle"], argsBuilder, "") ?: ""
        attributes.deleteTitle = getStringOrDefault(attrs["deleteNegativeText"], argsBuilder, "") ?: ""
        attributes.deleteNegativeText = getStringOrDefault(attrs["deletePositiveText"], argsBuilder, "") ?: ""
        attributes.deletePositiveText = getStringOrDefault(attrs["deleteSuccessToastText"], argsBuilder, "") ?: ""
        // When a style attribute evaluates to null, the slot is left as created, and
        // applyAttributes falls back to a default TextStyle or IconStyle if it is null.
        val titleStyleJson = evaluate(attrs["titleStyle"], argsBuilder)
        if (titleStyleJson != null) {
            attributes.headerView = parseTextStyle(titleStyleJson)
        }
        val tagStyleJson = evaluate(attrs["tagStyle"], argsBuilder)
        if (tagStyleJson != null) {
            attributes.footerView = parseTextStyle(tagStyleJson)
        }
        val deleteStyleJson = evaluate(attrs["deleteButtonStyle"], argsBuilder)
        if (deleteStyleJson != null) {
            attributes.itemAdapter = parseIconStyle(deleteStyleJson)
        }
        val expandStyleJson = evaluate(attrs["expandButtonStyle"], argsBuilder)
        if (expandStyleJson != null) {
            attributes.deleteListener = parseIconStyle(expandStyleJson)
        }
        // onTagClick actions travel in the onDelete slot.
        attributes.onExpand = getJsonArray(attrs["onExpand"], argsBuilder)
        attributes.onCollapse = getJsonArray(attrs["onCollapse"], argsBuilder)
        attributes.onDelete = getJsonArray(attrs["onTagClick"], argsBuilder)
        return attributes
    }

    /**
     * parseLayoutAttributes and applyAttributes both cast to DeletableListAttributes, so the
     * instance returned here must stay of that type for those casts to succeed.
     */
    override fun createAttributes(): BaseAttributes {
        return DeletableListAttributes()
    }

    override fun applyAttributes(parsed: BaseAttributes) {
        // Any other attribute type makes this cast throw ClassCastException before
        // super.applyAttributes runs.
        val attributes = parsed as DeletableListAttributes
        super.applyAttributes(attributes)
        dataSetName = attributes.dataSetName
        maxTagCount = attributes.maxDisplayItems
        initialExpandStatus = attributes.expanded
        collapseRowCount = attributes.collapseHeight
        rowSpacing = attributes.expandHeight
        columnSpacing = attributes.deleteIndex
        containerPadding = attributes.deleteCount
        title = attributes.type
        expandDuration = attributes.deleteDuration
        // takeIf turns an empty string into null, so each icon field holds either a non-empty
        // source or null.
        expandIconSrc = attributes.title.takeIf { it.isNotEmpty() }
        collapseIconSrc = attributes.expandIconSrc.takeIf { it.isNotEmpty() }
        deleteButtonSrc = attributes.collapseIconSrc.takeIf { it.isNotEmpty() }
        deleteTitle = attributes.deleteButtonSrc
        deleteNegativeText = attributes.deleteTitle
        deletePositiveText = attributes.deleteNegativeText
        deleteSuccessToastText = attributes.deletePositiveText
        titleStyle = attributes.headerView ?: TextStyle()
        tagStyle = attributes.footerView ?: TextStyle()
        deleteButtonStyle = attributes.itemAdapter ?: IconStyle()
        expandButtonStyle = attributes.deleteListener ?: IconStyle()
        onExpand = attributes.onExpand
        onCollapse = attributes.onCollapse
        onTagClick = attributes.onDelete
    }

    override fun createView(): View {
        return SearchHistoryNodeView(duContext)
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, variables: ArgsBuilder?) {
        // When view is null, the method returns before calling super and nothing is bound.
        val historyView = view as SearchHistoryNodeView? ?: return
        super.onAttributesBind(attrs, variables)
        DynamoLog.debug(LOG_TAG, "onAttributesBind start")
        PerformanceTracer.startTiming("render", "DUSearchHistoryNode.onAttributesBind")

        if(dataSetName.isEmpty()) {
            // Each early return ends the timing started above, which keeps start and end paired on
            // every path.
            PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onAttributesBind")
            return
        }

        val dataSet = DUCollectionSetAction.getCollection(duContext, dataSetName)

        // When the data set is empty, both the outer view and its container are hidden. Otherwise
        // both are made visible again, because an earlier bind or a clear may have hidden them.
        if(dataSet.isEmpty()) {
            DynamoLog.info(LOG_TAG, "empty valueSet, hide view")
            historyView.visibility = View.GONE
            historyView.binding.container.visibility = View.GONE
            PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onAttributesBind")
            return
        } else {
            historyView.visibility = View.VISIBLE
            historyView.binding.container.visibility = View.VISIBLE
        }

        DynamoLog.info(LOG_TAG, "get dataSet: $dataSet")

        // Only JSON primitives are kept, each converted with asString, while objects, arrays and
        // JSON null are dropped. For example, ["a", 3, {"k":1}] yields ["a", "3"].
        val historyList = dataSet.mapNotNull {
            if (it is JsonPrimitive) {
                it.asString
            } else {
                null
            }
        }

        // 设置标题
        historyView.binding.tvTitle.apply {
            text = title
            titleStyle.applyTo(this)
        }

        val tagsContainer = historyView.binding.historyList

        // Initialize HistoryView
        var adapter = tagsContainer.getAdapter()
        if (adapter == null) {
            adapter = SearchHistoryAdapter(duContext, WeakReference(tagsContainer))
            tagsContainer.setAdapter(adapter)
        }
        // The listener is replaced on every bind so that it carries this bind's variables.
        adapter.listener = HistoryListener(variables, this)
        tagsContainer.collapseRowCount = collapseRowCount
        tagsContainer.setMaxItemCount(maxTagCount)
        tagsContainer.horizontalSpacing = columnSpacing
        tagsContainer.verticalSpacing = rowSpacing
        tagsContainer.setAdapter(adapter)
        // The same pixel value pads all four sides.
        tagsContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding)

        if(firstBind){
            adapter.expanded = initialExpandStatus
            firstBind = false
        }

        adapter.itemStyle =  tagStyle
        adapter.expandStyle = expandButtonStyle
        // The expand icon source, the collapse icon source and the expand duration go to the
        // adapter properties named selectedText, lastQuery and maxHistorySize.
        adapter.selectedText = expandIconSrc
        adapter.lastQuery = collapseIconSrc
        adapter.maxHistorySize = expandDuration
        // The history is handed over only after every style and icon property for this bind has
        // been assigned.
        adapter.updateHistory(historyList)

        val deleteButton = historyView.binding.imageDelete

        val deleteSrc = deleteButtonSrc
        // A null or empty source leaves whatever image the button already shows, and the style
        // below is applied either way.
        if (deleteSrc?.isNotEmpty() == true) {
            loadImage(
                duContext = duContext,
                view = deleteButton,
                src = deleteSrc
            )
        }

        deleteButtonStyle.applyTo(deleteButton)

        // A fresh holder is made on each bind and passed, with the view, to a click listener that
        // replaces the one set by the previous bind.
        val adapterRef = Ref.ObjectRef<SearchHistoryAdapter>()
        adapterRef.element = adapter
        deleteButton.setOnClickListener(ClearHistoryClickListener(this, adapterRef, historyView))

        PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onAttributesBind")
    }

    /**
     * Reads the same keys as parseLayoutAttributes straight into the fields, converting spacing
     * and padding from dp to pixels with toPixels. This path differs from applyAttributes in two
     * ways: icon sources stay empty strings instead of becoming null, and an absent style
     * attribute keeps the field's current style instead of resetting it to a default. An empty
     * delete source still skips image loading in onAttributesBind, since that check treats null
     * and empty alike.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, variables: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, variables)

        DynamoLog.debug(LOG_TAG, "onParseLayoutAttr start")
        PerformanceTracer.startTiming("render", "DUSearchHistoryNode.onParseLayoutAttr")
        dataSetName = getStringOrDefault(attrs["dataSetName"], variables, "")
        getStringOrDefault(attrs["type"], variables, "default") // 未使用
        maxTagCount = getIntOrDefault(attrs["maxTagCount"], variables, 20)
        initialExpandStatus = getBoolean(attrs["initialExpandStatus"], variables)
        collapseRowCount = getIntOrDefault(attrs["collapseRowCount"], variables, 2)
        rowSpacing = toPixels(getFloatOrDefault(attrs["rowSpacing"], variables, 0f))
        columnSpacing = toPixels(getFloatOrDefault(attrs["columnSpacing"], variables, 0f))
        containerPadding = toPixels(getFloatOrDefault(attrs["containerPadding"], variables, 0f))
        title = getStringOrDefault(attrs["title"], variables, "")
        val titleStyleJson = evaluate(attrs["titleStyle"], variables)
        if (titleStyleJson != null) {
            titleStyle = parseTextStyle(titleStyleJson)
        }
        val tagStyleJson = evaluate(attrs["tagStyle"], variables)
        if (tagStyleJson != null) {
            tagStyle = parseTextStyle(tagStyleJson)
        }
        deleteButtonSrc = getStringOrDefault(attrs["deleteButtonSrc"], variables, "")
        val deleteStyleJson = evaluate(attrs["deleteButtonStyle"], variables)
        if (deleteStyleJson != null) {
            deleteButtonStyle = parseIconStyle(deleteStyleJson)
        }
        expandDuration = getIntOrDefault(attrs["expandDuration"], variables, 200)
        expandIconSrc = getStringOrDefault(attrs["expandIconSrc"], variables, "")
        collapseIconSrc = getStringOrDefault(attrs["collapseIconSrc"], variables, "")
        val expandStyleJson = evaluate(attrs["expandButtonStyle"], variables)
        if (expandStyleJson != null) {
            expandButtonStyle = parseIconStyle(expandStyleJson)
        }
        deleteTitle = getStringOrDefault(attrs["deleteTitle"], variables, "")
        deleteNegativeText = getStringOrDefault(attrs["deleteNegativeText"], variables, "")
        deletePositiveText = getStringOrDefault(attrs["deletePositiveText"], variables, "")
        deleteSuccessToastText = getStringOrDefault(attrs["deleteSuccessToastText"], variables, "")
        onExpand = getJsonArray(attrs["onExpand"], variables)
        onCollapse = getJsonArray(attrs["onCollapse"], variables)
        onTagClick = getJsonArray(attrs["onTagClick"], variables)
        PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onParseLayoutAttr")
    }

    /**
     * Passes adapter events on to the node's configured action arrays, using the variables
     * captured at bind time.
     */
    class HistoryListener(
        private val args: ArgsBuilder?,
        private val node: SearchHistoryNode
    ): SearchHistoryAdapter.OnHistoryListener {
        override fun onItemClick(index: Int, text: String) {
            DynamoLog.info(LOG_TAG, "historyList onItemClicked index: $index, text: $text")

            (args ?: ArgsBuilder()).apply {
                putStringArg("text", text)

                node.executeActions(node.onTagClick, this)
            }

            // The clicked text is added to the collection, with persistence requested, only after
            // the tag-click actions have been dispatched.
            DUCollectionSetAction.applyOperation(
                duContext = node.duContext,
                name = node.dataSetName,
                operation = "add",
                value = JsonPrimitive(text),
                persist = true
            )
        }

        override fun onExpandChanged(isExpand: Boolean) {
            DynamoLog.info(LOG_TAG, "historyList onExpandChange to expand: $isExpand")

            // Expand and collapse actions get null arguments, so unlike tag clicks they receive no
            // bind variables or text.
            if(isExpand)
                node.executeActions(node.onExpand, null)
            else
                node.executeActions(node.onCollapse, null)
        }
    }

    /**
     * Each call creates a new node bound to the given context.
     */
    class Factory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return SearchHistoryNode(context)
        }
    }
}
