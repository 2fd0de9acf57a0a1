/*
 * Flex container node whose view is a YogaHostLayout. Its direction, wrap, justify, align and
 * elevation values come either through parseLayoutAttributes and applyAttributes or directly
 * through onParseLayoutAttr. onAttributesBind then maps each string through the DUContext's
 * YogaStyleMaps onto the view's Yoga node. A string with no entry in its map is ignored. Most
 * overrides are final; onAttributesBind stays open and is extended by CellTemplate.
 */
package com.ixbevo.dynamic.render

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.data.YogaStyleMaps
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.FlexContainerAttributes
import com.ixbevo.dynamic.render.base.DUContainerNode
import com.ixbevo.dynamic.render.view.YogaHostLayout

open class LayoutNode(context: DUContext) : DUContainerNode<ViewGroup, BaseAttributes>(context) {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * 弹性方向
     */
    private var flexDirection: String? = null

    /**
     * 主轴方向
     */
    private var justifyContent: String? = null

    /**
     * 交叉轴方向
     */
    private var alignItems: String? = null

    /**
     * 交叉轴多行布局方向
     */
    private var alignContent: String? = null

    /**
     * 换行属性
     */
    private var flexWrap: String? = null

    /**
     * 阴影高度
     */
    private var elevation: Int = DEFAULT_VALUE

    /**
     * Because this is final, every subclass view is a YogaHostLayout, which onAttributesBind casts
     * to without a check.
     */
    final override fun createView(): ViewGroup {
        val context = duContext.context
        return YogaHostLayout(context)
    }

    final override fun applyAttributes(attributes: BaseAttributes) {
        // This cast fails for anything but FlexContainerAttributes, which createAttributes
        // supplies; after it, attributes is smart-cast for the lines below.
        attributes as FlexContainerAttributes
        super.applyAttributes(attributes)

        // Empty strings, the fallback written by parseLayoutAttributes, become null so
        // onAttributesBind skips them.
        this.flexDirection = attributes.flexDirection.takeIf { it.isNotEmpty() }

        this.flexWrap = attributes.flexWrap.takeIf { it.isNotEmpty() }

        this.justifyContent = attributes.justifyContent.takeIf { it.isNotEmpty() }

        this.alignItems = attributes.alignItems.takeIf { it.isNotEmpty() }

        this.alignContent = attributes.alignContent.takeIf { it.isNotEmpty() }

        // Elevation travels in the spacing field of FlexContainerAttributes.
        this.elevation = attributes.spacing
    }

    final override fun createAttributes(): BaseAttributes {
        return FlexContainerAttributes(0)
    }

    /**
     * 在属性绑定完成后触发
     */
    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        // The base binding runs first, and the Yoga settings are then laid over it.
        super.onAttributesBind(attrs, args)
        // Each style string is a key into its map: a flexDirection with no key in flexDirectionMap
        // leaves the node's direction unchanged.
        val styleMaps: YogaStyleMaps = duContext.dataStore
        val layoutView: YogaHostLayout = view as YogaHostLayout

        // 设置flexWrap
        this.flexWrap?.let { wrap ->
            styleMaps.wrapMap[wrap]?.let { wrapValue ->
                layoutView.yogaNode.setWrap(wrapValue)
            }
        }
        // 设置弹性布局的属性
        this.flexDirection?.let { direction ->
            styleMaps.flexDirectionMap[direction]?.let { flexDirection ->
                layoutView.yogaNode.flexDirection = flexDirection
            }
        }
        this.justifyContent?.let { direction ->
            styleMaps.justifyContentMap[direction]?.let { justifyValue ->
                layoutView.yogaNode.justifyContent = justifyValue
            }
        }
        this.alignItems?.let { direction ->
            styleMaps.alignItemsMap[direction]?.let { alignValue ->
                layoutView.yogaNode.alignItems = alignValue
            }
        }
        this.alignContent?.let { direction ->
            styleMaps.alignItemsMap[direction]?.let { alignValue ->
                layoutView.yogaNode.alignContent = alignValue
            }
        }

        // Only a positive elevation is set, so 0 leaves the view's own elevation in place.
        if (this.elevation > 0) {
            layoutView.elevation = this.elevation.toFloat()
        }
    }

    /**
     * 解析布局属性
     */
    final override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, args)
        // Each field is overwritten even when its result is null, and onAttributesBind then skips
        // that property.
        this.flexDirection = getString(attrs["flexDirection"], args)
        this.flexWrap = getString(attrs["flexWrap"], args)
        this.justifyContent = getString(attrs["justifyContent"], args)
        this.alignItems = getString(attrs["alignItems"], args)
        this.alignContent = getString(attrs["alignContent"], args)
        // Elevation is converted with parsePixels and kept as an Int, matching the spacing slot
        // used by the other path.
        this.elevation = parsePixels(DEFAULT_VALUE, getString(attrs["elevation"], args))

    }

    final override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, args: ArgsBuilder?): BaseAttributes {
        val attrs1 = super.parseLayoutAttributes(attrs, args) as FlexContainerAttributes

        // The fields here are non-null, so an absent or null string is stored as "", which
        // applyAttributes maps back to null.
        attrs1.flexDirection = getString(attrs["flexDirection"], args) ?: ""
        attrs1.flexWrap = getString(attrs["flexWrap"], args) ?: ""
        attrs1.justifyContent = getString(attrs["justifyContent"], args) ?: ""
        attrs1.alignItems = getString(attrs["alignItems"], args) ?: ""
        attrs1.alignContent = getString(attrs["alignContent"], args) ?: ""

        // 解析elevation值
        attrs1.spacing =
            attrs1.parsePixels(DEFAULT_VALUE, getString(attrs["elevation"], args))

        return attrs1
    }

    /**
     * 工厂类，用于创建节点实例
     */
    class Factory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return LayoutNode(context)
        }
    }
}
