package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/** The data bindings of a node: an expression per property (keyed by the hash of its name). */
data class GXDataBinding(
    val extend: Map<Int, GXIExpression>? = null
) {
    /** True when every bound property is a flex box (layout) property, so binding changes no style. */
    fun isLayoutOnly(): Boolean {
        val keys = extend?.keys ?: return true
        return keys.all { it in LAYOUT_KEYS }
    }

    companion object {
        private val LAYOUT_KEYS: Set<Int> = with(GXFlexBox.Companion) {
            setOf(
                WIDTH, HEIGHT, MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT, ASPECT_RATIO, DIRECTION,
                POSITION, LEFT, RIGHT, TOP, BOTTOM, MARGIN, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP,
                MARGIN_BOTTOM, PADDING, PADDING_LEFT, PADDING_RIGHT, PADDING_TOP, PADDING_BOTTOM,
                FLEX_DIRECTION, JUSTIFY_CONTENT, FLEX_WRAP, ALIGN_CONTENT, ALIGN_ITEMS, ALIGN_SELF,
                FLEX_GROW, FLEX_SHRINK, FLEX_BASIS, DISPLAY
            )
        }
    }
}
