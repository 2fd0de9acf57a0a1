/*
 * Renders a text node whose text is a styled string built from the "attributedArr" JSON array. It
 * uses the tertiaryHandler of the wrapper registered for the context's access key. The text is
 * built twice: once while layout attributes are parsed, and again when parsed attributes are
 * applied. For the second build, parseLayoutAttributes stores the same array in the attributes'
 * onClick field, and applyAttributes reads it back.
 */
package com.ixbevo.dynamic.render

import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.IconTextAttributes
import com.ixbevo.dynamic.utils.buildStyledText
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class AttributedTextNode(context: DUContext) : DUTextNode(context) {

    private var onClickStyleArray: List<Any> = mutableListOf()

    override fun onParseLayoutAttr(attr: Map<String, JsonElement>, viewsGetter: ArgsBuilder?) {
        super.onParseLayoutAttr(attr, viewsGetter)

        val attributedArr = attr["attributedArr"].getJsonArray(viewsGetter)

        this.text = buildStyledText(this.duContext.context, attributedArr, WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler)
    }

    override fun createAttributes(): IconTextAttributes {
        return IconTextAttributes()
    }

    override fun applyAttributes(parsed: IconTextAttributes) {
        super.applyAttributes(parsed)

        // When onClick is null the text set by the superclass stays as it is.
        parsed.onClick?.let {
            this.text = buildStyledText(this.duContext.context, it, WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler)
        }
    }

    override fun parseLayoutAttributes(
        props: Map<String, JsonElement>,
        viewsGetter: ArgsBuilder?
    ): IconTextAttributes {
        val iconTextAttributes = super.parseLayoutAttributes(props, viewsGetter)
        iconTextAttributes.onClick = props["attributedArr"].getJsonArray(viewsGetter)
        return iconTextAttributes
    }

    class Factory : NodeFactory {
        /**
         * Builds a new node for each context handed to the factory.
         */
        override fun createNode(context: DUContext): ElementNode {
            return AttributedTextNode(context)
        }
    }

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

}
