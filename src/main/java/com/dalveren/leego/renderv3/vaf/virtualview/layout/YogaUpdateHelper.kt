/*
 * Turns template style values, given as strings or raw objects, into settings on a Yoga layout
 * node. getNumber and getPercent parse one value each. The per-property setters use them to choose
 * between auto or undefined, a percent, leaving the node unchanged, or an absolute length.
 * updateProperty is the entry point: it matches an integer key to one setter. For size, padding,
 * border and overflow it also records the value in the given GXFlexBox. The object keeps no state
 * of its own; only the node and flexbox passed in are changed.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout

import android.text.TextUtils
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaConstants
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap
import com.libra.ScreenMetrics
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBoxBinaryConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size

object YogaUpdateHelper {

    /**
     * Not Support: @, ${}, %
     */
    fun getNumber(value: String): Float? {
        // Empty input gives null. A plain number is read as dp. Otherwise a unit suffix is removed
        // and the rest is parsed. Anything that still fails to parse gives null.
        if (TextUtils.isEmpty(value)) {
            return null
        }
        // -1f marks a value that cannot be resolved here. Every setter in this object filters
        // these forms out before calling, so only other callers see -1f.
        if (value.startsWith("$") || value.startsWith("@") || value.endsWith("%")) {
            return -1f
        }
        return try {
            // A unitless value such as "16" parses directly and goes through GXSize.dpToPx. Values
            // with a suffix throw here and fall through to the suffix checks below.
            GXSize.dpToPx(value.toFloat())
        } catch (ignore: Exception) {
            ignore.toString()
            try {
                return if (value.endsWith("rp")) {
                    // With a screen width of 1080, "75rp" gives 75 * 1080 / 750 = 108, plus 0.5
                    // gives 108.5, truncated to 108f. Adding 0.5 before toInt rounds to the
                    // nearest pixel.
                    val number = value.substring(0, value.length - 2).toFloat()
                    // rp is relative to a 750 wide design
                    var rpToPx =
                        (number.toDouble() * ScreenMetrics.screenWidth / 750 + 0.5).toInt()
                            .toFloat()
                    rpToPx
                } else if (value.endsWith("px")) {
                    // A "px" value goes through the same dpToPx conversion as a unitless number.
                    val number = value.substring(0, value.length - 2).toFloat()
                    GXSize.dpToPx(number)
                } else if (value.endsWith("pt")) {
                    // A "pt" value is returned as parsed, with no conversion.
                    val number = value.substring(0, value.length - 2).toFloat()
                    number
                } else {
                    // Any other suffix, such as "em", yields null, and callers then leave the node
                    // unchanged.
                    null
                }
            } catch (ignore: Exception) {
                ignore.toString()
                // Reached when the text before the suffix is not a number, for example "abcpx".
                null
            }
        }
    }

    /**
     * Returns the number before a trailing "%" only when it lies between 0 and 100. Empty input,
     * no "%", an unparseable number or an out-of-range number all give null.
     */
    fun getPercent(value: String): Float? {
        if (TextUtils.isEmpty(value)) {
            return null
        }
        try {
            if (value.endsWith("%")) {
                val index = value.lastIndexOf("%")
                val number = value.substring(0, index).toFloat()
                // The range is inclusive, so "0%" and "100%" pass, while "150%" or "-5%" give
                // null.
                if (number in 0.0..100.0) {
                    return number
                }
            }
        } catch (ignore: Exception) {
            ignore.toString()
        }
        return null
    }

    /**
     * Empty or "auto" clears the border on this edge to undefined. A "$" or "@" prefix, or any
     * percent, leaves it unchanged, so borders never take percentages. Anything else is set as an
     * absolute length.
     */
    fun setBorder(yogaNode: YogaNode, border: String, edge: YogaEdge?) {
        if (TextUtils.isEmpty(border) || isAuto(border)) {
            yogaNode.setBorder(edge, YogaConstants.UNDEFINED)
            return
        }
        if (border.startsWith("$") || border.startsWith("@") || border.endsWith("%")) {
            // ignore
            return
        }
        // If getNumber returns null, for an unknown unit or bad number, the border keeps its
        // earlier value.
        getNumber(border)?.apply {
            yogaNode.setBorder(edge, this)
        }
    }

    /**
     * Empty means auto. Percent is checked before "auto" and before the "$" and "@" checks.
     */
    fun setFlexBasis(yogaNode: YogaNode, flexBasis: String) {
        if (TextUtils.isEmpty(flexBasis)) {
            yogaNode.setFlexBasisAuto()
            return
        }
        // Any "%" value returns here. An out of range percent leaves the basis unchanged.
        if (flexBasis.endsWith("%")) {
            getPercent(flexBasis)?.apply {
                yogaNode.setFlexBasisPercent(this)
            }
            return
        }
        if (isAuto(flexBasis)) {
            yogaNode.setFlexBasisAuto()
            return
        }
        if (flexBasis.startsWith("$") || flexBasis.startsWith("@")) {
            // ignore
            return
        }
        getNumber(flexBasis)?.apply {
            yogaNode.setFlexBasis(this)
        }
    }

    /**
     * A null grow resets the node to 0 and does not keep the previous factor.
     */
    fun setFlexGrow(yogaNode: YogaNode, grow: Float?) {
        if (grow != null) {
            yogaNode.flexGrow = grow
        } else {
            yogaNode.flexGrow = 0f
        }
    }

    /**
     * A null shrink also sets 0, so the node will not shrink.
     */
    fun setFlexShrink(yogaNode: YogaNode, shrink: Float?) {
        if (shrink != null) {
            yogaNode.flexShrink = shrink
        } else {
            yogaNode.flexShrink = 0f
        }
    }

    /**
     * Order: empty or "auto" sets auto height, an in-range percent sets a percent height, "$" or
     * "@" leaves it unchanged, and anything else goes through getNumber.
     */
    fun setHeight(yogaNode: YogaNode, height: String) {
        if (TextUtils.isEmpty(height)) {
            yogaNode.setHeightAuto()
            return
        }
        if (height.endsWith("%")) {
            getPercent(height)?.apply {
                yogaNode.setHeightPercent(this)
            }
            return
        }
        if (isAuto(height)) {
            yogaNode.setHeightAuto()
            return
        }
        if (height.startsWith("$") || height.startsWith("@")) {
            // ignore
            return
        }
        getNumber(height)?.apply {
            yogaNode.setHeight(this)
        }
    }

    /**
     * "auto" maps to Yoga's auto margin. Padding, border and position map "auto" to undefined
     * instead.
     */
    fun setMargin(yogaNode: YogaNode, margin: String, edge: YogaEdge?) {
        if (TextUtils.isEmpty(margin)) {
            yogaNode.setMargin(edge, YogaConstants.UNDEFINED)
            return
        }
        if (margin.endsWith("%")) {
            getPercent(margin)?.apply {
                yogaNode.setMarginPercent(edge, this)
            }
            return
        }
        if (isAuto(margin)) {
            yogaNode.setMarginAuto(edge)
            return
        }
        if (margin.startsWith("$") || margin.startsWith("@")) {
            // ignore
            return
        }
        getNumber(margin)?.apply {
            yogaNode.setMargin(edge, this)
        }
    }

    /**
     * Empty or "auto" sets the maximum to undefined, which removes the limit instead of leaving it
     * unchanged.
     */
    fun setMaxHeight(yogaNode: YogaNode, maxHeight: String) {
        if (TextUtils.isEmpty(maxHeight)) {
            yogaNode.setMaxHeight(YogaConstants.UNDEFINED)
            return
        }
        if (maxHeight.endsWith("%")) {
            getPercent(maxHeight)?.apply {
                yogaNode.setMaxHeightPercent(this)
            }
            return
        }
        if (isAuto(maxHeight)) {
            yogaNode.setMaxHeight(YogaConstants.UNDEFINED)
            return
        }
        if (maxHeight.startsWith("$") || maxHeight.startsWith("@")) {
            // ignore
            return
        }
        getNumber(maxHeight)?.apply {
            yogaNode.setMaxHeight(this)
        }
    }

    /**
     * Same steps as setMaxHeight, applied to the maximum width.
     */
    fun setMaxWidth(yogaNode: YogaNode, maxWidth: String) {
        if (TextUtils.isEmpty(maxWidth)) {
            yogaNode.setMaxWidth(YogaConstants.UNDEFINED)
            return
        }
        if (maxWidth.endsWith("%")) {
            getPercent(maxWidth)?.apply {
                yogaNode.setMaxWidthPercent(this)
            }
            return
        }
        if (isAuto(maxWidth)) {
            yogaNode.setMaxWidth(YogaConstants.UNDEFINED)
            return
        }
        if (maxWidth.startsWith("$") || maxWidth.startsWith("@")) {
            // ignore
            return
        }
        getNumber(maxWidth)?.apply {
            yogaNode.setMaxWidth(this)
        }
    }

    /**
     * Same steps as setMaxHeight. Empty or "auto" removes the minimum.
     */
    fun setMinHeight(yogaNode: YogaNode, minHeight: String) {
        if (TextUtils.isEmpty(minHeight)) {
            yogaNode.setMinHeight(YogaConstants.UNDEFINED)
            return
        }
        if (minHeight.endsWith("%")) {
            getPercent(minHeight)?.apply {
                yogaNode.setMinHeightPercent(this)
            }
            return
        }
        if (isAuto(minHeight)) {
            yogaNode.setMinHeight(YogaConstants.UNDEFINED)
            return
        }
        if (minHeight.startsWith("$") || minHeight.startsWith("@")) {
            // ignore
            return
        }
        getNumber(minHeight)?.apply {
            yogaNode.setMinHeight(this)
        }
    }

    /**
     * Same steps as setMinHeight, applied to the minimum width.
     */
    fun setMinWidth(yogaNode: YogaNode, minWidth: String) {
        if (TextUtils.isEmpty(minWidth)) {
            yogaNode.setMinWidth(YogaConstants.UNDEFINED)
            return
        }
        if (minWidth.endsWith("%")) {
            getPercent(minWidth)?.apply {
                yogaNode.setMinWidthPercent(this)
            }
            return
        }
        if (isAuto(minWidth)) {
            yogaNode.setMinWidth(YogaConstants.UNDEFINED)
            return
        }
        if (minWidth.startsWith("$") || minWidth.startsWith("@")) {
            // ignore
            return
        }
        getNumber(minWidth)?.apply {
            yogaNode.setMinWidth(this)
        }
    }

    /**
     * Empty and "auto" both clear this edge's padding to undefined.
     */
    fun setPadding(yogaNode: YogaNode, padding: String, edge: YogaEdge?) {
        if (TextUtils.isEmpty(padding) || isAuto(padding)) {
            yogaNode.setPadding(edge, YogaConstants.UNDEFINED)
            return
        }
        // Percent is tried first. An out of range percent, "$" or "@" leaves the padding unchanged.
        val percent = getPercent(padding)
        if (percent != null) {
            yogaNode.setPaddingPercent(edge, percent)
            return
        }
        // Only "$" or "@" values, or a "%" value that getPercent rejected, reach this check.
        if (padding.startsWith("$") || padding.startsWith("@") || padding.endsWith("%")) {
            // ignore
            return
        }
        val number = getNumber(padding)
        if (number != null) {
            yogaNode.setPadding(edge, number)
        }
    }

    /**
     * Empty or "auto" clears the offset on this edge. Offsets accept percentages but have no auto
     * form.
     */
    fun setPosition(yogaNode: YogaNode, position: String, edge: YogaEdge?) {
        if (TextUtils.isEmpty(position) || isAuto(position)) {
            yogaNode.setPosition(edge, YogaConstants.UNDEFINED)
            return
        }
        if (position.endsWith("%")) {
            getPercent(position)?.apply {
                yogaNode.setPositionPercent(edge, this)
            }
            return
        }
        if (position.startsWith("$") || position.startsWith("@")) {
            // ignore
            return
        }
        getNumber(position)?.apply {
            yogaNode.setPosition(edge, this)
        }
    }

    /**
     * Same steps as setHeight, applied to the width.
     */
    fun setWidth(yogaNode: YogaNode, width: String) {
        if (TextUtils.isEmpty(width)) {
            yogaNode.setWidthAuto()
            return
        }
        if (width.endsWith("%")) {
            getPercent(width)?.apply {
                yogaNode.setWidthPercent(this)
            }
            return
        }
        if (isAuto(width)) {
            yogaNode.setWidthAuto()
            return
        }
        if (width.startsWith("$") || width.startsWith("@")) {
            // ignore
            return
        }
        getNumber(width)?.apply {
            yogaNode.setWidth(this)
        }
    }

    /**
     * Exact, case-sensitive match: "Auto" or " auto" are not auto and go on to getNumber, which
     * returns null for them.
     */
    fun isAuto(value: String): Boolean {
        return "auto" == value
    }

    /**
     * Returns true when the key matched a case and false otherwise, so callers can tell if the key
     * was handled. The flex shrink and grow cases parse value.toString() with toFloat, so a
     * non-numeric value throws instead of returning false.
     */
    fun updateProperty(yogaNode: YogaNode, key: Any, value: Any?, flexbox: GXFlexBox): Boolean {
        // A null value returns false before the node or flexbox is touched.
        if (value == null) {
            return false
        }
        when (key) {
            -428786256 -> setMaxHeight(yogaNode, value.toString())
            -1662432227 -> setMaxWidth(yogaNode, value.toString())
            2043213058 -> setMinHeight(yogaNode, value.toString())
            -889953653 -> setMinWidth(yogaNode, value.toString())
            -62830230 -> setFlexBasis(yogaNode, value.toString())
            -1454606755 -> setFlexShrink(yogaNode, value.toString().toFloat())
            -1802976921 -> setFlexGrow(yogaNode, value.toString().toFloat())
            -1089145580 -> yogaNode.setAlignSelf(GXFlexBoxBinaryConvert.alignSelf(value)
                ?: YogaAlign.AUTO)
            -1802500706 -> yogaNode.setWrap(GXFlexBoxBinaryConvert.flexWrap(value)
                ?: YogaWrap.NO_WRAP)
            // Each enum case uses the GXFlexBoxBinaryConvert result. When the converter gives
            // null, a fixed default is applied, such as COLUMN here, so the node is always set to
            // something.
            695731883 -> yogaNode.setFlexDirection(GXFlexBoxBinaryConvert.flexDirection(value)
                ?: YogaFlexDirection.COLUMN)
            -962590849 -> yogaNode.setDirection(GXFlexBoxBinaryConvert.direction(value)
                ?: YogaDirection.INHERIT)
            -1546463658 -> yogaNode.setAspectRatio(GXFlexBoxBinaryConvert.aspectRatio(value)
                ?: YogaConstants.UNDEFINED)
            122090044 -> yogaNode.setJustifyContent(
                GXFlexBoxBinaryConvert.justifyContent(value)
                    ?: YogaJustify.FLEX_START
            )
            1671764162 -> yogaNode.setDisplay(
                GXFlexBoxBinaryConvert.display(value)
                    ?: YogaDisplay.FLEX
            )
            // Overflow is stored on the flexbox first and the node is set from that field. Because
            // of the elvis default, the field is never null when it is read.
            529642498 -> {
                flexbox.overflow = GXFlexBoxBinaryConvert.overflow(value) ?: YogaOverflow.VISIBLE
                yogaNode.setOverflow(flexbox.overflow!!)
            }
            -1221029593 -> {
                // The node is updated with the string form, while flexbox.size records the
                // GXSize.create result of the raw value. The record is written even when setHeight
                // left the node unchanged.
                setHeight(yogaNode, value.toString())
                if (flexbox.size == null) {
                    // On first use, the width part of the new Size is GXSize.Undefined until a
                    // width case sets it.
                    flexbox.size = Size(GXSize.Undefined, GXSize.create(value))
                } else {
                    flexbox.size?.height = GXSize.create(value)
                }
            }
            113126854 -> {
                setWidth(yogaNode, value.toString())
                if (flexbox.size == null) {
                    flexbox.size = Size(GXSize.create(value), GXSize.Undefined)
                } else {
                    flexbox.size?.width = GXSize.create(value)
                }
            }
            747804969 -> yogaNode.setPositionType(
                GXFlexBoxBinaryConvert.positionType(value)
                    ?: YogaPositionType.RELATIVE
            )
            587430648 -> yogaNode.setAlignItems(GXFlexBoxBinaryConvert.alignItems(value)
                ?: YogaAlign.STRETCH)
            715446705 -> yogaNode.setAlignContent(
                GXFlexBoxBinaryConvert.alignContent(value)
                    ?: YogaAlign.FLEX_START
            )
            // The left edge is stored as padding.start in the flexbox record, while the node uses
            // YogaEdge.LEFT.
            679766083 -> {
                setPadding(yogaNode, value.toString(), YogaEdge.LEFT)
                val padding = GXSize.create(value)
                if (flexbox.padding == null) {
                    // A new Rect starts with all four edges Undefined, so setting one edge does
                    // not give values to the others.
                    flexbox.padding = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.padding?.start = padding
            }
            -396426912 -> {
                // The right edge is recorded as padding.end.
                setPadding(yogaNode, value.toString(), YogaEdge.RIGHT)
                val padding = GXSize.create(value)
                if (flexbox.padding == null) {
                    flexbox.padding = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.padding?.end = padding
            }
            -1502084711 -> {
                setPadding(yogaNode, value.toString(), YogaEdge.TOP)
                val padding = GXSize.create(value)
                if (flexbox.padding == null) {
                    flexbox.padding = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.padding?.top = padding
            }
            143541095 -> {
                setPadding(yogaNode, value.toString(), YogaEdge.BOTTOM)
                val padding = GXSize.create(value)
                if (flexbox.padding == null) {
                    flexbox.padding = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.padding?.bottom = padding
            }
            -806339567 -> {
                // The all-edges case fills all four sides of the record with the same GXSize and
                // then applies the same string to each of the four node edges.
                val padding = GXSize.create(value)
                if (flexbox.padding == null) {
                    flexbox.padding = Rect(padding, padding, padding, padding)
                } else {
                    flexbox.padding?.setValue(padding)
                }
                setPadding(yogaNode, value.toString(), YogaEdge.LEFT)
                setPadding(yogaNode, value.toString(), YogaEdge.RIGHT)
                setPadding(yogaNode, value.toString(), YogaEdge.TOP)
                setPadding(yogaNode, value.toString(), YogaEdge.BOTTOM)
            }
            // Margin cases only update the node. Nothing is recorded in the flexbox.
            941004998 -> setMargin(yogaNode, value.toString(), YogaEdge.LEFT)
            -887955139 -> setMargin(yogaNode, value.toString(), YogaEdge.RIGHT)
            1970025654 -> setMargin(yogaNode, value.toString(), YogaEdge.TOP)
            2086035242 -> setMargin(yogaNode, value.toString(), YogaEdge.BOTTOM)
            -1081309778 -> {
                // The all-edges margin applies the same string to left, right, top and bottom.
                // Percent, auto and ignore rules apply to each edge separately.
                setMargin(yogaNode, value.toString(), YogaEdge.LEFT)
                setMargin(yogaNode, value.toString(), YogaEdge.RIGHT)
                setMargin(yogaNode, value.toString(), YogaEdge.TOP)
                setMargin(yogaNode, value.toString(), YogaEdge.BOTTOM)
            }
            -567450431 -> {
                // Border edges follow the padding pattern: left goes to border.start and right to
                // border.end.
                setBorder(yogaNode, value.toString(), YogaEdge.LEFT)
                val border = GXSize.create(value)
                if (flexbox.border == null) {
                    flexbox.border = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.border?.start = border
            }
            437428916 -> {
                setBorder(yogaNode, value.toString(), YogaEdge.RIGHT)
                val border = GXSize.create(value)
                if (flexbox.border == null) {
                    flexbox.border = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.border?.end = border
            }
            162135789 -> {
                setBorder(yogaNode, value.toString(), YogaEdge.TOP)
                val border = GXSize.create(value)
                if (flexbox.border == null) {
                    flexbox.border = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.border?.top = border
            }
            974989221 -> {
                setBorder(yogaNode, value.toString(), YogaEdge.BOTTOM)
                val border = GXSize.create(value)
                if (flexbox.border == null) {
                    flexbox.border = Rect(
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined,
                        GXSize.Undefined
                    )
                }
                flexbox.border?.bottom = border
            }
            // The all-edges border sets each of the four node edges, then fills or overwrites all
            // four sides of the flexbox record with one GXSize.
            310371557 -> {
                setBorder(yogaNode, value.toString(), YogaEdge.LEFT)
                setBorder(yogaNode, value.toString(), YogaEdge.RIGHT)
                setBorder(yogaNode, value.toString(), YogaEdge.TOP)
                setBorder(yogaNode, value.toString(), YogaEdge.BOTTOM)
                val border = GXSize.create(value)
                if (flexbox.border == null) {
                    flexbox.border = Rect(border, border, border, border)
                } else {
                    flexbox.border?.setValue(border)
                }
            }
            // Position offsets only update the node. The flexbox record is not changed.
            3317767 -> setPosition(yogaNode, value.toString(), YogaEdge.LEFT)
            108511772 -> setPosition(yogaNode, value.toString(), YogaEdge.RIGHT)
            115029 -> setPosition(yogaNode, value.toString(), YogaEdge.TOP)
            -1383228885 -> setPosition(yogaNode, value.toString(), YogaEdge.BOTTOM)
            else -> return false
        }
        // Any matched key returns true, even when the setter ignored the value and left the node
        // unchanged.
        return true
    }

}
