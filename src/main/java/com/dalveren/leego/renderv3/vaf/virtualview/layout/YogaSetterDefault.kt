/*
 * Copies layout properties from a GXFlexBox style object onto a Yoga layout node. updateYogaNode
 * is the entry point: it reads each field and passes it to a per-property setter, and each setter
 * returns without touching the node when the value is null, so an absent property keeps whatever
 * the node already held. Sizes arrive as GXSize: Auto and Undefined mean "leave as is" except for
 * margins, PE values are fractions scaled by 100 into Yoga percents, and any other variant is
 * passed as points through valueFloat. Enum-valued setters catch and discard exceptions from the
 * node, so one failing property does not stop the rest.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size

/**
 * Holds no state; every function takes the node it changes, so the single object serves every
 * node.
 */
object YogaSetterDefault {

    /**
     * Shared shape of the enum setters below: a null argument returns before the node is touched,
     * and an exception thrown while assigning is caught, so updateYogaNode carries on with the
     * next property.
     */
    fun setAlignContent(yogaNode: YogaNode, align: YogaAlign?) {
        align ?: return
        try {
            yogaNode.alignContent = align
        } catch (e: Exception) {
            // Failure is ignored
            align.toString()
            e.toString()
        }
    }

    fun setAlignItems(yogaNode: YogaNode, align: YogaAlign?) {
        align ?: return
        try {
            yogaNode.alignItems = align
        } catch (e: Exception) {
            align.toString()
            e.toString()
        }
    }

    fun setAlignSelf(yogaNode: YogaNode, align: YogaAlign?) {
        align ?: return
        try {
            yogaNode.alignSelf = align
        } catch (e: Exception) {
            align.toString()
            e.toString()
        }
    }

    /**
     * Unlike the enum setters, aspectRatio, flexGrow and flexShrink are assigned without
     * try/catch, so an exception here propagates out of updateYogaNode and the properties after it
     * are not applied.
     */
    fun setAspectRatio(yogaNode: YogaNode, aspectRatio: Float?) {
        aspectRatio ?: return
        yogaNode.aspectRatio = aspectRatio
    }

    /**
     * Auto and Undefined leave the border on this edge untouched; there is no PE branch, so every
     * other variant, a PE value included, is passed as its raw valueFloat.
     */
    fun setBorder(yogaNode: YogaNode, size: GXSize?, yogaEdge: YogaEdge) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        yogaNode.setBorder(yogaEdge, size.valueFloat)
    }

    fun setDirection(yogaNode: YogaNode, direction: YogaDirection?) {
        direction ?: return
        try {
            yogaNode.setDirection(direction)
        } catch (e: Exception) {
            direction.toString()
            e.toString()
        }
    }

    fun setDisplay(yogaNode: YogaNode, display: YogaDisplay?) {
        display ?: return
        try {
            yogaNode.display = display
        } catch (e: Exception) {
            display.toString()
            e.toString()
        }
    }

    /**
     * Both Undefined and Auto return early, so an Auto basis is not written to the node; the node
     * keeps its current flex basis.
     */
    fun setFlexBasis(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Undefined) return
        if (size == GXSize.Auto) return
        // PE holds a fraction: valueFloat 0.25 becomes setFlexBasisPercent(25); any other variant
        // is taken as points.
        if (size is GXSize.PE) {
            yogaNode.setFlexBasisPercent(size.valueFloat * 100)
        } else {
            yogaNode.setFlexBasis(size.valueFloat)
        }
    }

    fun setFlexDirection(yogaNode: YogaNode, direction: YogaFlexDirection?) {
        direction ?: return
        try {
            yogaNode.flexDirection = direction
        } catch (e: Exception) {
            direction.toString()
            e.toString()
        }
    }

    fun setFlexGrow(yogaNode: YogaNode, flexGrow: Float?) {
        flexGrow ?: return
        yogaNode.flexGrow = flexGrow
    }

    fun setFlexShrink(yogaNode: YogaNode, flexShrink: Float?) {
        flexShrink ?: return
        yogaNode.flexShrink = flexShrink
    }

    fun setFlexWrap(yogaNode: YogaNode, wrap: YogaWrap?) {
        wrap ?: return
        try {
            yogaNode.wrap = wrap
        } catch (e: Exception) {
            wrap.toString()
            e.toString()
        }
    }

    /**
     * Same rules as setWidth: Auto and Undefined are skipped, PE 0.5 becomes setHeightPercent(50),
     * anything else is points.
     */
    fun setHeight(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setHeightPercent(size.valueFloat * 100)
        } else {
            yogaNode.setHeight(size.valueFloat)
        }
    }

    fun setJustifyContent(yogaNode: YogaNode, justify: YogaJustify?) {
        justify ?: return
        try {
            yogaNode.justifyContent = justify
        } catch (e: Exception) {
            justify.toString()
            e.toString()
        }
    }

    /**
     * Margin is the only size setter that turns Auto into a value, calling setMarginAuto on the
     * edge; only Undefined is skipped here.
     */
    fun setMargin(yogaNode: YogaNode, size: GXSize?, yogaEdge: YogaEdge) {
        size ?: return
        if (size == GXSize.Undefined) return
        if (size == GXSize.Auto) {
            yogaNode.setMarginAuto(yogaEdge)
        } else if (size is GXSize.PE) {
            // A PE margin of 0.1 becomes setMarginPercent(edge, 10).
            yogaNode.setMarginPercent(yogaEdge, size.valueFloat * 100)
        } else {
            yogaNode.setMargin(yogaEdge, size.valueFloat)
        }
    }

    /**
     * The four min/max setters follow the width rules; Auto and Undefined leave the existing limit
     * in place rather than clearing it.
     */
    fun setMaxHeight(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setMaxHeightPercent(size.valueFloat * 100)
        } else {
            yogaNode.setMaxHeight(size.valueFloat)
        }
    }

    fun setMaxWidth(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setMaxWidthPercent(size.valueFloat * 100)
        } else {
            yogaNode.setMaxWidth(size.valueFloat)
        }
    }

    fun setMinHeight(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setMinHeightPercent(size.valueFloat * 100)
        } else {
            yogaNode.setMinHeight(size.valueFloat)
        }
    }

    fun setMinWidth(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setMinWidthPercent(size.valueFloat * 100)
        } else {
            yogaNode.setMinWidth(size.valueFloat)
        }
    }

    fun setOverflow(yogaNode: YogaNode, overflow: YogaOverflow?) {
        overflow ?: return
        try {
            yogaNode.overflow = overflow
        } catch (e: Exception) {
            overflow.toString()
            e.toString()
        }
    }

    /**
     * Padding skips Auto as well as Undefined, because there is no auto padding; PE 0.05 becomes
     * setPaddingPercent(edge, 5).
     */
    fun setPadding(yogaNode: YogaNode, size: GXSize?, yogaEdge: YogaEdge) {
        size ?: return
        if (size == GXSize.Undefined) return
        if (size == GXSize.Auto) return
        if (size is GXSize.PE) {
            yogaNode.setPaddingPercent(yogaEdge, size.valueFloat * 100)
        } else {
            yogaNode.setPadding(yogaEdge, size.valueFloat)
        }
    }

    /**
     * Sets the offset for one edge; Auto and Undefined leave any offset the node already has.
     */
    fun setPosition(yogaNode: YogaNode, size: GXSize?, yogaEdge: YogaEdge) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setPositionPercent(yogaEdge, size.valueFloat * 100)
        } else {
            yogaNode.setPosition(yogaEdge, size.valueFloat)
        }
    }

    fun setPositionType(yogaNode: YogaNode, type: YogaPositionType?) {
        type ?: return
        try {
            yogaNode.positionType = type
        } catch (e: Exception) {
            type.toString()
            e.toString()
        }
    }

    fun setWidth(yogaNode: YogaNode, size: GXSize?) {
        size ?: return
        if (size == GXSize.Auto || size == GXSize.Undefined) return
        if (size is GXSize.PE) {
            yogaNode.setWidthPercent(size.valueFloat * 100)
        } else {
            yogaNode.setWidth(size.valueFloat)
        }
    }

    /**
     * Applies every GXFlexBox field in a fixed order. The safe calls on size, minSize, maxSize,
     * position, margin, border and padding mean a missing group gives null for each component, so
     * none of its edges change. Start and end are mapped to the physical LEFT and RIGHT edges, not
     * YogaEdge.START and END, so these offsets do not swap when the direction set below is
     * right-to-left.
     */
    fun updateYogaNode(yogaNode: YogaNode, flexBox: GXFlexBox) {
        setWidth(yogaNode, flexBox.size?.width)
        setHeight(yogaNode, flexBox.size?.height)
        setMinWidth(yogaNode, flexBox.minSize?.width)
        setMinHeight(yogaNode, flexBox.minSize?.height)
        setMaxWidth(yogaNode, flexBox.maxSize?.width)
        setMaxHeight(yogaNode, flexBox.maxSize?.height)
        setAspectRatio(yogaNode, flexBox.aspectRatio)
        setDirection(yogaNode, flexBox.direction)
        setPositionType(yogaNode, flexBox.positionType)
        // Position runs top, end, bottom, start while margin, border and padding run start, top,
        // end, bottom; each call writes a different edge, so the order does not change the result.
        setPosition(yogaNode, flexBox.position?.top, YogaEdge.TOP)
        setPosition(yogaNode, flexBox.position?.end, YogaEdge.RIGHT)
        setPosition(yogaNode, flexBox.position?.bottom, YogaEdge.BOTTOM)
        setPosition(yogaNode, flexBox.position?.start, YogaEdge.LEFT)
        setMargin(yogaNode, flexBox.margin?.start, YogaEdge.LEFT)
        setMargin(yogaNode, flexBox.margin?.top, YogaEdge.TOP)
        setMargin(yogaNode, flexBox.margin?.end, YogaEdge.RIGHT)
        setMargin(yogaNode, flexBox.margin?.bottom, YogaEdge.BOTTOM)
        setBorder(yogaNode, flexBox.border?.start, YogaEdge.LEFT)
        setBorder(yogaNode, flexBox.border?.top, YogaEdge.TOP)
        setBorder(yogaNode, flexBox.border?.end, YogaEdge.RIGHT)
        setBorder(yogaNode, flexBox.border?.bottom, YogaEdge.BOTTOM)
        setPadding(yogaNode, flexBox.padding?.start, YogaEdge.LEFT)
        setPadding(yogaNode, flexBox.padding?.top, YogaEdge.TOP)
        setPadding(yogaNode, flexBox.padding?.end, YogaEdge.RIGHT)
        setPadding(yogaNode, flexBox.padding?.bottom, YogaEdge.BOTTOM)
        // Container properties such as flexDirection, justifyContent, flexWrap, alignContent and
        // alignItems sit on the same node as item properties such as alignSelf and the flex
        // values; Yoga uses the former when laying out this node's children and the latter when
        // the parent places this node.
        setFlexDirection(yogaNode, flexBox.flexDirection)
        setJustifyContent(yogaNode, flexBox.justifyContent)
        setFlexWrap(yogaNode, flexBox.flexWrap)
        setAlignContent(yogaNode, flexBox.alignContent)
        setAlignItems(yogaNode, flexBox.alignItems)
        setAlignSelf(yogaNode, flexBox.alignSelf)
        setFlexGrow(yogaNode, flexBox.flexGrow)
        setFlexShrink(yogaNode, flexBox.flexShrink)
        setFlexBasis(yogaNode, flexBox.flexBasis)
        setOverflow(yogaNode, flexBox.overflow)
        // Display comes last, but as it is only stored on the node, the order of these calls does
        // not affect the layout that is later computed from them.
        setDisplay(yogaNode, flexBox.display)
    }
}
