/*
 * Badge node that shows a CounterBadgeView either as a dot or as a counter with an optional font
 * color, and tints its GradientDrawable background and border. Attributes arrive by two paths. In
 * the first, parseLayoutAttributes fills a TypedTextAttributes that applyAttributes copies into
 * the node's fields. In the second, onParseLayoutAttr writes the same fields straight from the raw
 * map. onAttributesBind reads those fields, so one path must run before it. The count is carried
 * in the fontWeight slot of TypedTextAttributes.
 */
package com.ixbevo.dynamic.render

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.TypedTextAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.badge.CounterBadgeView
import com.ixbevo.dynamic.utils.ColorUtils

/**
 * 徽标组件节点
 */
class DUBadgeNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * 徽章类型
     */
    enum class BadgeType(val value: String) {
        /**
         * 圆点
         */
        DOT("dot"),

        /**
         * 计数
         */
        COUNTER("counter"),
    }

    /**
     * 徽章类型
     */
    private var type: String = BadgeType.DOT.value

    /**
     * 计数
     */
    private var count: Int = DEFAULT_VALUE

    /**
     * 字体颜色
     */
    private var fontColor: String? = null

    override fun createView(): View = CounterBadgeView(duContext.context)

    override fun applyAttributes(attributes: BaseAttributes) {
        // The cast relies on createAttributes supplying TypedTextAttributes; any other
        // BaseAttributes subtype throws here.
        val textAttributes: TypedTextAttributes = attributes as TypedTextAttributes
        super.applyAttributes(textAttributes)

        this.type = textAttributes.type
        this.count = textAttributes.fontWeight
        // An empty fontColor, which parseLayoutAttributes writes when no color resolves, becomes
        // null, so the hex check in onAttributesBind fails and the font color stays as it was.
        this.fontColor = textAttributes.fontColor.takeIf { it.isNotEmpty() }

        // 设置默认值
        if (this.alignSelf == null) {
            // alignSelf is filled only when nothing else set it, so an explicit value from the
            // layout wins; onParseLayoutAttr applies the same default.
            this.alignSelf = "flex-start"
        }
    }

    override fun createAttributes(): BaseAttributes {
        return TypedTextAttributes()
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        // Nothing is bound while the view is null.
        val badge: CounterBadgeView = view as CounterBadgeView? ?: return
        super.onAttributesBind(attrs, args)
        PerformanceTracer.startTiming(
            "render",
            "DUBadgeNode.onAttributesBind"
        )

        // Any type other than "counter", including unknown strings, shows a dot.
        if (BadgeType.COUNTER.value == this.type) {
            badge.showCounter()
            badge.setCount(this.count)
            // The color is applied only when ColorUtils.isHexColor accepts it, so Color.parseColor
            // only receives strings that pass that check.
            if (ColorUtils.isHexColor(this.fontColor)) {
                badge.setFontColor(Color.parseColor(this.fontColor))
            }
        } else {
            badge.showDot()
        }

        // 设置背景颜色和边框
        val backgroundColor = this.backgroundColor
        val borderColor = this.borderColor
        val borderWidth = this.borderWidth
        // Colors are applied only when the background is already a GradientDrawable; other
        // backgrounds are left untouched. The stroke needs both a hex color and a width above 0.
        if (badge.background is GradientDrawable) {
            var drawable: GradientDrawable = badge.background as GradientDrawable
            // 设置背景色
            if (ColorUtils.isHexColor(backgroundColor)) {
                drawable.setColor(Color.parseColor(backgroundColor))
            }
            // 设置边框颜色和宽度
            if (ColorUtils.isHexColor(borderColor) && borderWidth > 0) {
                drawable.setStroke(borderWidth, Color.parseColor(borderColor))
            }
            badge.background = drawable
        }

        PerformanceTracer.endTiming(
            "render",
            "DUBadgeNode.onAttributesBind"
        )
    }

    /**
     * Keys missing from attrs leave the defaults of the parsed TypedTextAttributes; a fontColor
     * that resolves to null is stored as an empty string, which applyAttributes turns back into
     * null.
     */
    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, args: ArgsBuilder?): BaseAttributes {
        val textAttributes: TypedTextAttributes = super.parseLayoutAttributes(attrs, args) as TypedTextAttributes
        // 解析type
        if (attrs["type"] != null) {
            textAttributes.type = getStringOrDefault(
                attrs["type"],
                args,
                BadgeType.DOT.value)
        }

        // 解析count
        if (attrs["count"] != null) {
            textAttributes.fontWeight = getInt(
                attrs["count"],
                args)
        }

        // 解析fontColor
        if (attrs["fontColor"] != null) {
            textAttributes.fontColor = getString(
                attrs["fontColor"],
                args
            ) ?: ""
        }
        return textAttributes
    }

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, args)
        PerformanceTracer.startTiming(
            "render",
            "DUBadgeNode.onParseLayoutAttr"
        )

        // 解析type
        if (attrs["type"] != null) {
            this.type = getStringOrDefault(
                attrs["type"],
                args,
                BadgeType.DOT.value)
        }
        // 解析count
        if (attrs["count"] != null) {
            this.count = getInt(
                attrs["count"],
                args)
        }

        // 解析fontColor
        if (attrs["fontColor"] != null) {
            // Unlike parseLayoutAttributes, this path stores fontColor exactly as returned, so it
            // may be null.
            this.fontColor = getString(
                attrs["fontColor"],
                args)
        }

        // 默认的对齐方式
        if (this.alignSelf == null) {
            this.alignSelf = "flex-start"
        }

        PerformanceTracer.endTiming(
            "render",
            "DUBadgeNode.onParseLayoutAttr"
        )
    }

    /**
     * 工厂类，用于创建节点实例
     */
    class Factory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DUBadgeNode(context)
        }
    }
}
