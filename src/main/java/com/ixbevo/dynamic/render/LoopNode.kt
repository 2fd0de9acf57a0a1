/*
 * Renders a looping, paged carousel. Attributes for the slide interval, the item list, autoplay,
 * the indicator offset and the indicator colors reach the fields in one of two ways:
 * onParseLayoutAttr writes them directly, or parseLayoutAttributes fills an IndicatorAttributes
 * object that applyAttributes later copies back. onAttributesBind then pushes those fields onto a
 * LoopView and hands its adapter the cell template stored by bind along with the item list. While
 * the user swipes, the gesture listener builds scroll tracking events whose data may refer to the
 * current or the next item. bind should run before onAttributesBind, since the adapter gets
 * whatever template is stored at that moment.
 */
package com.ixbevo.dynamic.render

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.IndicatorAttributes
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.loop.LoopView
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class LoopNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context), RenderBinding {

    /**
     * Slide interval passed to the LoopView; the value -1 leaves the view's own interval in place.
     */
    private var timeInterval = 0

    /**
     * Items shown by the carousel, also read by the scroll tracking to resolve per-item
     * expressions.
     */
    private var data: MutableList<JsonObject> = mutableListOf()

    private var enableLoop = true

    /**
     * Bottom margin of the indicator tab layout in pixels; it defaults to 8 run through toPixels.
     */
    private var pagingIndicatorOffset: Int = toPixels(8f)

    /**
     * Hex colors for the selected and the other indicators. They stay null, and the indicators
     * keep their current colors, unless a hex string was given.
     */
    private var currentIndicatorColor: String? = null
    private var otherIndicatorColor: String? = null

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, args)
        timeInterval = getInt(attrs["timeInterval"], args)
        data = getJsonObjectList(attrs["data"], args)
        // Autoplay stays on unless the attribute is present and its condition evaluates to false.
        attrs["enableLoop"]?.let {
            enableLoop = checkCondition(it, args)
        }
        attrs["pagingIndicatorOffset"]?.let {
            pagingIndicatorOffset = toPixels(getFloatOrDefault(it, args, 8f))
        }
        // A value that is not a hex color is ignored, so any earlier color stays in place.
        attrs["currentIndicatorColor"]?.let { element ->
            val color = getString(element, args)
            if (color != null && ColorUtils.isHexColor(color)) {
                currentIndicatorColor = color
            }
        }
        attrs["otherIndicatorColor"]?.let { element ->
            val color = getString(element, args)
            if (color != null && ColorUtils.isHexColor(color)) {
                otherIndicatorColor = color
            }
        }
    }

    /**
     * Builds the IndicatorAttributes counterpart of onParseLayoutAttr by reusing its fields:
     * currentIndex carries the time interval, items the data, autoplay the loop flag and interval
     * the indicator offset in pixels.
     */
    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        args: ArgsBuilder?
    ): BaseAttributes {
        // The cast relies on createAttributes returning an IndicatorAttributes.
        val indicatorAttrs =
            super.parseLayoutAttributes(attrs, args) as IndicatorAttributes
        indicatorAttrs.currentIndex = getInt(attrs["timeInterval"], args)
        indicatorAttrs.items = getJsonObjectList(attrs["data"], args)
        indicatorAttrs.autoplay = if (attrs["enableLoop"] == null) true else checkCondition(attrs["enableLoop"]!!, args)

        if (attrs["pagingIndicatorOffset"] == null) {
            indicatorAttrs.interval = toPixels(8f)
        } else {
            val offset = getFloatOrDefault(attrs["pagingIndicatorOffset"], args, 8f)
            indicatorAttrs.interval = toPixels(offset)
        }
        val currentColor = attrs["currentIndicatorColor"]?.let {
            getString(it, args)
        }
            ?.takeIf { ColorUtils.isHexColor(it) }

        val otherColor = attrs["otherIndicatorColor"]?.let {
            getString(it, args)
        }
            ?.takeIf { ColorUtils.isHexColor(it) }

        // An empty string stands for no color here; applyAttributes turns it back into null.
        indicatorAttrs.currentIndicatorColor = currentColor ?: ""
        indicatorAttrs.otherIndicatorColor = otherColor ?: ""

        return indicatorAttrs
    }

    override fun createAttributes(): BaseAttributes = IndicatorAttributes()

    /**
     * Copies an IndicatorAttributes built by parseLayoutAttributes back into the fields that
     * onAttributesBind reads.
     */
    override fun applyAttributes(attributes: BaseAttributes) {
        super.applyAttributes(attributes)
        with(attributes as IndicatorAttributes) {
            timeInterval = currentIndex
            // toMutableList makes a new list, so this node's data and the attributes' items are
            // not the same list object.
            data = items.toMutableList()
            enableLoop = autoplay
            pagingIndicatorOffset = interval

            this@LoopNode.currentIndicatorColor = currentIndicatorColor
                .takeIf { it.isNotEmpty() && ColorUtils.isHexColor(it) }
            this@LoopNode.otherIndicatorColor = otherIndicatorColor
                .takeIf { it.isNotEmpty() && ColorUtils.isHexColor(it) }
        }
    }

    override fun createView(): View = LoopView(duContext)

    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        // Without a view there is nothing to bind, and the super call is skipped as well.
        val loopView = (view as LoopView? ?: return)
        super.onAttributesBind(attrs, args)

        PerformanceTracer.startTiming("render", "DULoadingNode.onAttributesBind")

        // The hex check runs again so that Color.parseColor only receives strings ColorUtils
        // accepts.
        currentIndicatorColor?.let { color ->
            if (ColorUtils.isHexColor(color)) {
                loopView.selectedIndicator.setColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            color
                        )
                    )
                )
            }
        }
        otherIndicatorColor?.let { color ->
            if (ColorUtils.isHexColor(color)) {
                loopView.unselectedIndicator.setColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            color
                        )
                    )
                )
            }
        }

        // The margin is applied only when the tab layout already has margin-capable layout params.
        // Assigning them back through layoutParams requests a new layout so the offset takes
        // effect.
        loopView.tabLayout.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = pagingIndicatorOffset
                loopView.tabLayout.layoutParams = params
            }
        }

        val currentData = this.data
        loopView.adapter.apply {
            cellTemplate = this@LoopNode.cellTemplate
            setData(currentData)
            // With more than one item, the view returns to its remembered position if the adapter
            // has more items than that index; otherwise it goes to position 1. For example, with
            // an itemCount of 4 and a currentPosition of 4 it falls back to 1. A list of zero or
            // one item shows position 0. None of these jumps are animated.
            if (currentData.size > 1) {
                if (loopView?.adapter?.itemCount!! > loopView.currentPosition) {
                    loopView?.viewPager?.setCurrentItem(
                        loopView.currentPosition,
                        false
                    )
                } else {
                    loopView?.viewPager?.setCurrentItem(
                        1,
                        false
                    )
                }
            } else {
                loopView?.viewPager?.setCurrentItem(0, false)
            }
        }

        // -1 keeps the interval the LoopView already has.
        if (timeInterval != -1) {
            loopView?.timeInterval = timeInterval
        }

        loopView?.gestureSlideListener = gestureSlideListener

        // When looping is enabled, auto scroll restarts on every bind, not only the first.
        if (enableLoop) {
            loopView?.restartAutoScroll()
        } else {
            loopView?.cancelAutoScroll()
        }

        PerformanceTracer.endTiming("render", "DULoadingNode.onAttributesBind")
    }

    override fun getContent(): CellTemplate? = cellTemplate

    /**
     * Reads number_of_loop_adapter_pre_parse through the registered primary handler, which must be
     * a CcmsConfigReader or the cast throws.
     */
    override fun getPosition(): Int {
        val config = WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader
        val value = config.getInt(
            5,
            "spp_dynamo_config_android",
            "number_of_loop_adapter_pre_parse"
        )
        return value
    }

    /**
     * For each action_scroll tracking item, rebuilds its data from scroll_direction plus every
     * original key, replacing expression values with values taken from the swipe, and sends the
     * result to DynamicBiTracker.
     */
    private val gestureSlideListener = object : LoopView.GestureSlideListener {
        override fun onSlide(
            currentIndex: Int,
            nextIndex: Int,
            direction: LoopView.Direction
        ) {
            val trackingItemList = filterTrackingByOperation("action_scroll")
            trackingItemList?.forEach {
                val trackingItem = it.copy()
                // An item without data is skipped; the remaining items are still processed
                val dataJson = trackingItem.data ?: return@forEach
                // scroll_direction is added first, so an original key with the same name replaces
                // it.
                val newData = JsonObject()
                newData.addProperty("scroll_direction", direction.value)

                dataJson.entrySet().forEach { entry ->
                    if (BaseDUExpression.isValueExpression(
                            entry.value,
                            duContext
                        )
                    ) {
                        // Drop the two leading and the one trailing wrapper characters
                        var expression =
                            entry.value.asString.substring(2, entry.value.asString.length - 1)
                        // Expressions resolve as follows: _index_ becomes currentIndex, _count_
                        // the item count, _after_ a path read from the next item, and anything
                        // else a path read from the current item. A key whose item index is out of
                        // range is left out of newData.
                        when {
                            expression.startsWith("_index_") ->
                                newData.addProperty(entry.key, currentIndex)

                            expression.startsWith("_count_") ->
                                newData.addProperty(entry.key, data.size)

                            expression.startsWith("_after_") -> {
                                if (nextIndex < this@LoopNode.data.size) {
                                    // The first dot-separated part is the prefix, so
                                    // "_after_.title" resolves "title" against data[nextIndex].
                                    val parts = expression.split(dotRegex).toTypedArray()
                                    val element = this@LoopNode.data[nextIndex]
                                    newData.add(
                                        entry.key,
                                        BaseDUExpression.getJsonElement(
                                            parts.copyOfRange(
                                                1,
                                                parts.size
                                            )
                                                .joinToString("."), duContext, element
                                        )
                                    )
                                }
                            }

                            else -> if (currentIndex < this@LoopNode.data.size) {
                                // For example, "_before_.title" becomes "title"; an expression
                                // without the prefix is resolved whole against the current item.
                                if (expression.startsWith("_before_")) {
                                    // Skip the prefix and the dot after it
                                    expression = expression.substring(9)
                                }
                                val parts = expression.split(dotRegex).toTypedArray()
                                val element = this@LoopNode.data[currentIndex]
                                newData.add(
                                    entry.key,
                                    BaseDUExpression.getJsonElement(
                                        parts.joinToString("."),
                                        duContext,
                                        element
                                    )
                                )
                            }
                        }
                    } else {
                        // Values that are not expressions are copied over unchanged.
                        newData.add(entry.key, entry.value)
                    }
                }
                trackingItem.data = newData

                val wrapper = WrapperRegistry.getWrapper(duContext.accessKey)
                wrapper.coreHandler

                // Nothing is sent when no operation resolves for the item.
                trackingItem.resolveTmsOperation()?.let { operation ->
                    DynamicBiTracker.INSTANCE.track(
                        operation,
                        trackingItem.pageType,
                        trackingItem.pageSection,
                        trackingItem.targetType,
                        trackingItem.data
                    )
                }
            }
        }
    }

    private var cellTemplate: CellTemplate? = null

    /**
     * Marks the template for loop layout and keeps it for the adapter and for getContent.
     */
    override fun bind(cellTemplate: CellTemplate) {
        cellTemplate.layoutMode = LayoutMode.LOOP
        this.cellTemplate = cellTemplate
    }

    class LoopNodeFactory : NodeFactory {
        override fun createNode(containerContext: DUContext) = LoopNode(containerContext)
    }

    companion object {
        /**
         * Splits expression paths on literal dots.
         */
        val dotRegex by lazy { Regex("\\.") }
    }

}
