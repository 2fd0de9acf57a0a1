/*
 * Renders a paged slide view from a JSON layout node and reports its page changes. Attributes are
 * parsed either straight into the fields (onParseLayoutAttr) or into a LayoutAttributes, whose
 * generic slots applyAttributes later copies back; the cell template arrives separately through
 * bind(). onAttributesBind sets up the SlideView's margins, page gap and page width, hands it the
 * data and loop flag, and installs a page listener. On each page change the listener sends
 * action_switch_tab tracking events with resolved data, then runs the onSelect action steps
 * against the newly selected item.
 */
package com.ixbevo.dynamic.render

import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.LayoutAttributes
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.slide.SlideView
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

internal class SlideNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context), RenderBinding {
    /**
     * Set only by bind(); it stays null until then and is passed to the view together with the
     * data.
     */
    private var cellTemplate: CellTemplate? = null
    /**
     * Spacing and offset fields hold pixel values converted from the layout strings, with 0 when a
     * value is missing.
     */
    private var itemSpacing: Int = 0
    private var startSpacing: Int = 0
    private var endSpacing: Int = 0
    private var rightCellDisplayOffset: Int = 0
    private var enableLoop: Boolean = false
    /**
     * JSON array of action blocks that run when a page becomes selected.
     */
    private var onSelect: JsonArray? = null
    /**
     * One JSON object per page; the page indexes reported by the view are used to index into this
     * list.
     */
    private var data: List<JsonObject> = ArrayList()

    /**
     * Reads the values back from the generic LayoutAttributes slots that parseLayoutAttributes
     * filled: items, visible, width3, height4, padding3, margin3 and extras. The two methods must
     * keep the same slot-to-field mapping.
     */
    override fun applyAttributes(parsed: BaseAttributes) {
        val realAttr = parsed as LayoutAttributes
        super.applyAttributes(realAttr)
        data = realAttr.items
        enableLoop = realAttr.visible
        itemSpacing = realAttr.width3
        startSpacing = realAttr.height4
        endSpacing = realAttr.padding3
        rightCellDisplayOffset = realAttr.margin3
        onSelect = realAttr.extras
    }

    /**
     * Parses the same keys as parseLayoutAttributes but writes them straight into the fields.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, state: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, state)
        val attrsMap = attrs as HashMap<String, JsonElement>
        getInt(attrsMap["timeInterval"], state)
        data = getJsonObjectList(attrsMap["data"], state)
        // When enableLoop is absent, the earlier value is kept, unlike parseLayoutAttributes,
        // which stores false.
        attrsMap["enableLoop"]?.let { enableLoop = getBoolean(it, state) }
        itemSpacing = parsePixels(0, getString(attrsMap["itemSpacing"], state))
        startSpacing = parsePixels(0, getString(attrsMap["startSpacing"], state))
        endSpacing = parsePixels(0, getString(attrsMap["endSpacing"], state))
        rightCellDisplayOffset = parsePixels(0, getString(attrsMap["rightCellDisplayOffset"], state))
        onSelect = getJsonArray(attrsMap["onSelect"], state)
    }

    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, state: ArgsBuilder?): BaseAttributes {
        val realAttr = super.parseLayoutAttributes(attrs, state) as LayoutAttributes
        val attrsMap = attrs as HashMap<String, JsonElement>

        getInt(attrsMap["timeInterval"], state)
        realAttr.items = getJsonObjectList(attrsMap["data"], state)
        // A missing enableLoop key yields false.
        realAttr.visible = attrsMap["enableLoop"]?.run { getBoolean(this, state) } ?: false
        realAttr.width3 = realAttr.parseDimensionPx(default = 0, value = getString(attrsMap["itemSpacing"], state))
        realAttr.height4 = realAttr.parseDimensionPx(default = 0, value = getString(attrsMap["startSpacing"], state))
        realAttr.padding3 = realAttr.parseDimensionPx(default = 0, value = getString(attrsMap["endSpacing"], state))
        realAttr.margin3 = realAttr.parseDimensionPx(
            default = 0,
            value = getString(
                attrsMap["rightCellDisplayOffset"],
                state
            )
        )
        realAttr.extras = getJsonArray(attrsMap["onSelect"], state)

        return realAttr
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, state: ArgsBuilder?) {
        super.onAttributesBind(attrs, state)
        PerformanceTracer.startTiming("render", "DULoadingNode.onAttributesBind")

        // If the view is not a SlideView, binding stops here, so no listener, spacing or data is
        // applied.
        val nativeView = view as? SlideView ?: return

        nativeView.onEventListener = object : SlideView.OnPageEventListener {
            override fun onPageChanged(preIndex: Int, nextIndex: Int, fromClick: Boolean) {
                val msgPrefix =
                    "onEventListener onSelect preIndex: $preIndex, nextIndex: $nextIndex, clicked: $fromClick "
                DynamoLog.logger?.info(TAG, msgPrefix)
                // 1.1 找出 trackList 中 operation = action_switch_tab 的事件
                val trackList = this@SlideNode.filterTrackingByOperation("action_switch_tab")
                if (trackList != null) {
                    // 1.2 上报事件
                    for (trackItem: TrackingItem in trackList) {
                        // 1.3 拷贝 track item
                        val iTrackTemp = trackItem.copy()
                        // 没有 data 时跳过该项，其余照常上报
                        val dataTemp = iTrackTemp.data ?: continue
                        // 1.4 解析表达式
                        val dataObject = JsonObject()
                        // Equal indexes count as LEFT; for example, preIndex 2 and nextIndex 3
                        // give RIGHT, while 3 to 2 gives LEFT.
                        val dir = if (nextIndex > preIndex) SlideView.SlideDirection.RIGHT else SlideView.SlideDirection.LEFT
                        val act = if (fromClick) "click" else "swipe"
                        // 1.4.1 补充滑动的方向和动作类型
                        val slideKey = "swipe_direction"
                        dataObject.addProperty(slideKey, dir.value)
                        val actType = "action_type"
                        dataObject.addProperty(actType, act)

                        // Every entry of the tracking data is copied into dataObject; expression
                        // values are resolved against the slide data, and other values are copied
                        // unchanged.
                        dataTemp.entrySet().forEach {
                            val key = it.key
                            val value = it.value
                            // 1.4.2 每个item解析
                            if (BaseDUExpression.isValueExpression(expression = value, duContext = duContext)) {
                                // 通过表达式拿到表达式字符串，表达式里面写的是要拿数据data对象里面的哪个value
                                val expression = value.asString.substring(2, value.asString.length - 1)
                                // The checks run in order, so any expression containing _index_
                                // but not _after_ reports preIndex.
                                when {
                                    expression.contains("_index_") && !expression.contains("_after_") -> {
                                        // index 直接上报 previous index
                                        dataObject.addProperty(key, preIndex)
                                    }
                                    // Reports the total number of slide items, whatever the
                                    // indexes are.
                                    expression.contains("_count_") -> {
                                        // 返回数据的，条数
                                        dataObject.addProperty(key, data.size)
                                    }
                                    // Only reached when the expression has no _count_.
                                    expression.contains("_after_") -> {
                                        // 滑动至下一页，上报 下一页的字段数据
                                        if (nextIndex < data.size) {
                                            // The first dot segment is the _after_ marker; the
                                            // rest is resolved against data[nextIndex], so
                                            // _after_.title looks up title in the next page's
                                            // item.
                                            val expressions = dotRegex.split(expression).toTypedArray()
                                            // 去掉第一段拿剩下的字段数据
                                            var result =
                                                BaseDUExpression.getJsonElement(
                                                    expressions.copyOfRange(1, expressions.size).joinToString("."),
                                                    duContext = duContext,
                                                    rootElement = data[nextIndex]
                                                )
                                            // For _after_._index_, when the item has no such
                                            // field, the next page index itself is reported.
                                            if (result == null && expressions.size == 2 && expressions[1] == "_index_") {
                                                result = GsonUtils2.GSON.toJsonTree(nextIndex)
                                            }
                                            dataObject.add(key, result)
                                        }
                                    }
                                    else -> {
                                        // 滑动前，上报 之前的字段数据
                                        if (preIndex < data.size) {
                                            // 过滤 _before_ 前缀
                                            val filterBefore = when {
                                                expression.contains("_before_") -> {
                                                    // Drops nine characters, the length of _before_ plus
                                                    // its dot, so _before_.title becomes title.
                                                    expression.substring(9)
                                                }
                                                else -> expression
                                            }
                                            // Paths without a prefix, such as title, are also
                                            // resolved against data[preIndex] here.
                                            val expressions = dotRegex.split(filterBefore).toTypedArray()
                                            var result =
                                                BaseDUExpression.getJsonElement(
                                                    expressions.joinToString("."),
                                                    duContext = duContext,
                                                    rootElement = data[preIndex]
                                                )
                                            if (result == null && expressions.size == 1 && expressions[0] == "_index_") {
                                                result = GsonUtils2.GSON.toJsonTree(preIndex)
                                            }
                                            dataObject.add(key, result)
                                        }
                                    }
                                }
                            } else {
                                // 非表达式走原逻辑
                                dataObject.add(key, value)
                            }
                        }
                        // Only the copy receives the resolved data, so the stored tracking item
                        // keeps its expressions for the next page change.
                        iTrackTemp.data = dataObject
                        // 1.5 上报
                        WrapperRegistry.getWrapper(duContext.accessKey).coreHandler
                        val operation = iTrackTemp.operation
                        // Items without an operation are resolved but not reported.
                        if (operation != null) {
                            DynamicBiTracker.INSTANCE.track(
                                operation,
                                iTrackTemp.pageType,
                                iTrackTemp.pageSection,
                                iTrackTemp.targetType,
                                iTrackTemp.data
                            )
                        }
                    }
                }

                // onSelect
                val selectCache = this@SlideNode.onSelect
                // The actions run only when onSelect is non-empty and nextIndex is a valid data
                // index.
                if (selectCache != null && !selectCache.isEmpty() && nextIndex < data.size) {
                    val currentBundleData: JsonObject = data[nextIndex]
                    val listType = object : TypeToken<List<JsonObject>>() {}.type
                    // If the action JSON fails to parse, an error is logged and an empty list is
                    // used, so no steps run.
                    val actionList: List<JsonObject> = try {
                        Gson().fromJson(selectCache, listType)
                    } catch (e: Exception) {
                        DynamoLog.logger?.error("SPPDynamicSDK_DUScannerNode", "parse action json failed! $e")
                        emptyList()
                    }
                    // The selected page's item becomes the argument JSON, so the steps read values
                    // from that item.
                    val argsBuilder = ArgsBuilder()
                    argsBuilder.argsJson = currentBundleData
                    // Each block is turned into an InteractiveBlock on the main thread, and its
                    // steps run there in order.
                    ThreadUtils2.postToMain { actionList.forEach { block -> Gson().fromJson(block, InteractiveBlock::class.java).steps?.forEach { executeStep(it, argsBuilder) } } }
                }
            }
        }

        /**
         * 设置属性
         * */
        val pageSpacing = itemSpacing
        val startSpacing = startSpacing
        val endSpacing = endSpacing
        val rightCellDisplayOffset = rightCellDisplayOffset
        (nativeView.viewPager.layoutParams as LinearLayout.LayoutParams).leftMargin = startSpacing
        (nativeView.viewPager.layoutParams as LinearLayout.LayoutParams).rightMargin = endSpacing
        // Children are not clipped, so neighbouring pages can show beyond the pager's side
        // margins.
        nativeView.setClipChildren(false)
        // itemSpacing becomes the gap between pages.
        nativeView.viewPager.pageMargin = pageSpacing
        /**
         * 设置右侧 cell 显示偏移
         * */
        if (rightCellDisplayOffset > 0) {
            // The full system screen width is used, not the view's own width.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // The width fraction is (screen − offset + spacing) / screen; for example, screen
            // 1080, offset 120 and spacing 20 give 980 / 1080 ≈ 0.907.
            val pageWidth = if (rightCellDisplayOffset > screenWidth) {
                /**
                 * 偏移超过屏幕宽度时, 采用全屏宽度
                 */
                1.0f
            } else {
                (screenWidth - rightCellDisplayOffset + pageSpacing).toFloat() / screenWidth.toFloat()
            }
            nativeView.adapter.pageWidth = pageWidth
        }
        // The cell template is null here when bind() has not yet run.
        nativeView.setData(data, cellTemplate)
        nativeView.enableLoop = enableLoop
        PerformanceTracer.endTiming("render", "DULoadingNode.onAttributesBind")
    }

    override fun createView(): View {
        DynamoLog.logger?.info(TAG, "onCreateView")
        return SlideView(duContext)
    }

    /**
     * The casts in applyAttributes and parseLayoutAttributes rely on this returning a
     * LayoutAttributes.
     */
    override fun createAttributes(): BaseAttributes = LayoutAttributes(0)

    override fun bind(cellTemplate: CellTemplate) {
        // The template is switched to slide layout mode before it is stored.
        cellTemplate.layoutMode = LayoutMode.SLIDE
        this.cellTemplate = cellTemplate
    }

    override fun getContent(): CellTemplate? {
        return cellTemplate
    }

    /**
     * Reads an integer for number_of_slide_adapter_pre_parse from the primary handler, which must
     * be a CcmsConfigReader, or the cast throws.
     */
    override fun getPosition(): Int {
        return (WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader).getInt(
            3,
            "spp_dynamo_config_android",
            "number_of_slide_adapter_pre_parse"
        )
    }

    companion object {
        const val TAG = "SPPDynamicSDK_DUSlideView"

        /**
         * The dot is escaped because an unescaped dot in a regex matches any character.
         */
        private val dotRegex by lazy { Regex("\\.") }
    }

    internal class SlideNodeFactory : NodeFactory {
        /**
         * Each call builds a new SlideNode for the given context.
         */
        override fun createNode(context: DUContext): ElementNode {
            return SlideNode(context)
        }
    }
}
