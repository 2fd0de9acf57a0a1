package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * The flex box (yoga) values of one node. Every field is nullable, and null means the property is
 * not set. Edges are kept as start (left), end (right), top and bottom.
 */
data class GXFlexBox(
    var size: Size<GXSize>? = null,
    var minSize: Size<GXSize>? = null,
    var maxSize: Size<GXSize>? = null,
    var aspectRatio: Float? = null,
    var direction: YogaDirection? = null,
    var positionType: YogaPositionType? = null,
    var position: Rect<GXSize>? = null,
    var margin: Rect<GXSize>? = null,
    var border: Rect<GXSize>? = null,
    var padding: Rect<GXSize>? = null,
    var flexDirection: YogaFlexDirection? = null,
    var justifyContent: YogaJustify? = null,
    var flexWrap: YogaWrap? = null,
    var alignContent: YogaAlign? = null,
    var alignItems: YogaAlign? = null,
    var alignSelf: YogaAlign? = null,
    var flexGrow: Float? = null,
    var flexShrink: Float? = null,
    var flexBasis: GXSize? = null,
    var overflow: YogaOverflow? = null,
    var display: YogaDisplay? = null
) {

    /**
     * Takes each value from css (keyed by the hash of its CSS name) when it is there, else from
     * styledef. An empty css changes nothing.
     */
    fun update(styledef: GXFlexBox?, css: PropertyMap) {
        if (css.isEmpty()) {
            return
        }
        val convert = GXFlexBoxBinaryConvert
        size = size(css, WIDTH, HEIGHT) ?: styledef?.size
        minSize = size(css, MIN_WIDTH, MIN_HEIGHT) ?: styledef?.minSize
        maxSize = size(css, MAX_WIDTH, MAX_HEIGHT) ?: styledef?.maxSize
        aspectRatio = convert.aspectRatio(css[ASPECT_RATIO]) ?: styledef?.aspectRatio
        direction = convert.direction(css[DIRECTION]) ?: styledef?.direction
        positionType = convert.positionType(css[POSITION]) ?: styledef?.positionType
        position = edges(css, null, LEFT, RIGHT, TOP, BOTTOM) ?: styledef?.position
        margin = edges(css, MARGIN, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MARGIN_BOTTOM) ?: styledef?.margin
        border = edges(css, BORDER_WIDTH, BORDER_LEFT_WIDTH, BORDER_RIGHT_WIDTH, BORDER_TOP_WIDTH, BORDER_BOTTOM_WIDTH)
            ?: styledef?.border
        padding = edges(css, PADDING, PADDING_LEFT, PADDING_RIGHT, PADDING_TOP, PADDING_BOTTOM) ?: styledef?.padding
        flexDirection = convert.flexDirection(css[FLEX_DIRECTION]) ?: styledef?.flexDirection
        justifyContent = convert.justifyContent(css[JUSTIFY_CONTENT]) ?: styledef?.justifyContent
        flexWrap = convert.flexWrap(css[FLEX_WRAP]) ?: styledef?.flexWrap
        alignContent = convert.alignContent(css[ALIGN_CONTENT]) ?: styledef?.alignContent
        alignItems = convert.alignItems(css[ALIGN_ITEMS]) ?: styledef?.alignItems
        alignSelf = convert.alignSelf(css[ALIGN_SELF]) ?: styledef?.alignSelf
        flexGrow = css.getFloat(FLEX_GROW) ?: styledef?.flexGrow
        flexShrink = css.getFloat(FLEX_SHRINK) ?: styledef?.flexShrink
        flexBasis = css[FLEX_BASIS]?.let { GXSize.create(it) } ?: styledef?.flexBasis
        overflow = convert.overflow(css[OVERFLOW]) ?: styledef?.overflow
        display = convert.display(css[DISPLAY]) ?: styledef?.display
    }

    /**
     * A node whose flex box draws nothing of its own (no border, no clipping) can be flattened into
     * its parent's view.
     */
    fun canBeFlatten(): Boolean {
        val noBorder = border?.let { rect ->
            listOf(rect.start, rect.end, rect.top, rect.bottom).all { it.valueFloat.isNaN() || it.valueFloat == 0f }
        } ?: true
        return noBorder && overflow != YogaOverflow.HIDDEN
    }

    // Lists the fields that canBeFlatten checks, as GXStyle's debug string does for its own.
    fun getFlattenDebugString(): String {
        val sb = StringBuilder("GXFlexBox=[")
        border?.let { sb.append("border=").append(border).append(",") }
        overflow?.let { sb.append("overflow=").append(overflow).append(",") }
        return sb.append("]").toString()
    }

    private fun size(css: PropertyMap, widthKey: Int, heightKey: Int): Size<GXSize>? {
        val width = css[widthKey]
        val height = css[heightKey]
        if (width == null && height == null) {
            return null
        }
        return Size(
            width?.let { GXSize.create(it) } ?: GXSize.Undefined,
            height?.let { GXSize.create(it) } ?: GXSize.Undefined
        )
    }

    /** A shorthand sets every edge; an edge's own key then overrides it. */
    private fun edges(css: PropertyMap, all: Int?, start: Int, end: Int, top: Int, bottom: Int): Rect<GXSize>? {
        val allValue = all?.let { css[it] }
        if (allValue == null && css[start] == null && css[end] == null && css[top] == null && css[bottom] == null) {
            return null
        }
        val default: GXSize = allValue?.let { GXSize.create(it) } ?: GXSize.Undefined
        return Rect(
            css[start]?.let { GXSize.create(it) } ?: default,
            css[end]?.let { GXSize.create(it) } ?: default,
            css[top]?.let { GXSize.create(it) } ?: default,
            css[bottom]?.let { GXSize.create(it) } ?: default
        )
    }

    companion object {
        val WIDTH = "width".hashCode()
        val HEIGHT = "height".hashCode()
        val MIN_WIDTH = "min-width".hashCode()
        val MIN_HEIGHT = "min-height".hashCode()
        val MAX_WIDTH = "max-width".hashCode()
        val MAX_HEIGHT = "max-height".hashCode()
        val ASPECT_RATIO = "aspect-ratio".hashCode()
        val DIRECTION = "direction".hashCode()
        val POSITION = "position".hashCode()
        val LEFT = "left".hashCode()
        val RIGHT = "right".hashCode()
        val TOP = "top".hashCode()
        val BOTTOM = "bottom".hashCode()
        val MARGIN = "margin".hashCode()
        val MARGIN_LEFT = "margin-left".hashCode()
        val MARGIN_RIGHT = "margin-right".hashCode()
        val MARGIN_TOP = "margin-top".hashCode()
        val MARGIN_BOTTOM = "margin-bottom".hashCode()
        val BORDER_WIDTH = "border-width".hashCode()
        val BORDER_LEFT_WIDTH = "border-left-width".hashCode()
        val BORDER_RIGHT_WIDTH = "border-right-width".hashCode()
        val BORDER_TOP_WIDTH = "border-top-width".hashCode()
        val BORDER_BOTTOM_WIDTH = "border-bottom-width".hashCode()
        val PADDING = "padding".hashCode()
        val PADDING_LEFT = "padding-left".hashCode()
        val PADDING_RIGHT = "padding-right".hashCode()
        val PADDING_TOP = "padding-top".hashCode()
        val PADDING_BOTTOM = "padding-bottom".hashCode()
        val FLEX_DIRECTION = "flex-direction".hashCode()
        val JUSTIFY_CONTENT = "justify-content".hashCode()
        val FLEX_WRAP = "flex-wrap".hashCode()
        val ALIGN_CONTENT = "align-content".hashCode()
        val ALIGN_ITEMS = "align-items".hashCode()
        val ALIGN_SELF = "align-self".hashCode()
        val FLEX_GROW = "flex-grow".hashCode()
        val FLEX_SHRINK = "flex-shrink".hashCode()
        val FLEX_BASIS = "flex-basis".hashCode()
        val OVERFLOW = "overflow".hashCode()
        val DISPLAY = "display".hashCode()
    }
}

/**
 * Copies the flex box's border widths (px) into the node's layout params; main is their width when
 * all four edges match. A flex box without borders leaves zero widths.
 */
fun GXFlexBox?.updateBorderWidth(flexModel: FlexModel) {
    val border = this?.border
    fun width(size: GXSize?): Float = size?.valueFloat?.takeIf { !it.isNaN() } ?: 0f
    val left = width(border?.start)
    val top = width(border?.top)
    val right = width(border?.end)
    val bottom = width(border?.bottom)
    flexModel.borderWidth.setLeft(left)
    flexModel.borderWidth.setTop(top)
    flexModel.borderWidth.setRight(right)
    flexModel.borderWidth.setBottom(bottom)
    flexModel.borderWidth.setMain(if (left == top && left == right && left == bottom) left else 0f)
}
