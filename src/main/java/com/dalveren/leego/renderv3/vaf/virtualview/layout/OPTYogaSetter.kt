/*
 * Copies a flexbox style description onto a Yoga layout node, converting each optional property
 * into the matching YogaNode setter call. updateYogaNode is the driver: it reads every field of
 * the model's flexBox and hands each one to a per-property setter. Every setter follows the same
 * rule: a null, Auto or Undefined value resets the node to a fixed default or to Yoga's undefined
 * (NaN), while a real value is written, with percentage sizes scaled by 100 first. The object
 * holds no state, so the only state involved is the YogaNode that each call mutates.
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
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size

/**
 * Has no fields, so each call's result depends only on its arguments and the node it writes to.
 */
object OPTYogaSetter {

    /**
     * A null value resets alignContent to FLEX_START rather than leaving the previous value in
     * place.
     */
    public fun setAlignContent(yogaNode: YogaNode, align: YogaAlign?) {
        if (align != null) {
            // Only the caller's value is guarded; if the node rejects it, the exception is
            // swallowed and the node keeps whatever alignContent it already had.
            try {
                yogaNode.alignContent = align
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.alignContent = YogaAlign.FLEX_START
        }
    }

    /**
     * A null value resets alignItems to STRETCH, so children fill the cross axis unless told
     * otherwise.
     */
    public fun setAlignItems(yogaNode: YogaNode, align: YogaAlign?) {
        if (align != null) {
            try {
                yogaNode.alignItems = align
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.alignItems = YogaAlign.STRETCH
        }
    }

    /**
     * A null value resets alignSelf to AUTO, so the child follows its parent's alignItems.
     */
    public fun setAlignSelf(yogaNode: YogaNode, align: YogaAlign?) {
        if (align != null) {
            try {
                yogaNode.alignSelf = align
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.alignSelf = YogaAlign.AUTO
        }
    }

    /**
     * A null value writes NaN, which Yoga treats as no aspect ratio, so the node is sized without
     * one.
     */
    public fun setAspectRatio(yogaNode: YogaNode, aspectRatio: Float?) {
        if (aspectRatio != null) {
            yogaNode.aspectRatio = aspectRatio
        } else {
            yogaNode.aspectRatio = Float.NaN
        }
    }

    /**
     * Null, Auto and Undefined all clear the edge with NaN. Any other GXSize is passed on as its
     * raw valueFloat, with no percentage branch as the size setters have.
     */
    public fun setBorder(yogaNode: YogaNode, border: GXSize?, yogaEdge: YogaEdge) {
        if (border == null || isDefaultSize(border)) {
            yogaNode.setBorder(yogaEdge, Float.NaN)
        } else {
            yogaNode.setBorder(yogaEdge, border.valueFloat)
        }
    }

    /**
     * A null value resets direction to INHERIT, so the node takes its layout direction from its
     * parent.
     */
    public fun setDirection(yogaNode: YogaNode, direction: YogaDirection?) {
        if (direction != null) {
            try {
                yogaNode.setDirection(direction)
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.setDirection(YogaDirection.INHERIT)
        }
    }

    public fun setDisplay(yogaNode: YogaNode, display: YogaDisplay?) {
        if (display != null) {
            try {
                yogaNode.display = display
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.display = YogaDisplay.FLEX
        }
    }

    /**
     * Defaults become an auto flex basis. A PE value is a fraction scaled to Yoga's 0–100 percent,
     * so a valueFloat of 0.25 becomes 25 percent. Any other size is used as points.
     */
    public fun setFlexBasis(yogaNode: YogaNode, flexBasis: GXSize?) {
        if (flexBasis == null || isDefaultSize(flexBasis)) {
            yogaNode.setFlexBasisAuto()
        } else if (flexBasis is GXSize.PE) {
            yogaNode.setFlexBasisPercent(flexBasis.valueFloat * 100)
        } else {
            yogaNode.setFlexBasis(flexBasis.valueFloat)
        }
    }

    /**
     * A null value resets flexDirection to COLUMN, Yoga's default main axis.
     */
    public fun setFlexDirection(yogaNode: YogaNode, flexDirection: YogaFlexDirection?) {
        if (flexDirection != null) {
            try {
                yogaNode.flexDirection = flexDirection
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.flexDirection = YogaFlexDirection.COLUMN
        }
    }

    /**
     * A null value resets flexGrow to 0, so the node takes no extra free space.
     */
    public fun setFlexGrow(yogaNode: YogaNode, flexGrow: Float?) {
        if (flexGrow != null) {
            yogaNode.flexGrow = flexGrow
        } else {
            yogaNode.flexGrow = 0f
        }
    }

    /**
     * A null value writes 0, so by default the node does not shrink when space runs short.
     */
    public fun setFlexShrink(yogaNode: YogaNode, flexShrink: Float?) {
        if (flexShrink != null) {
            yogaNode.flexShrink = flexShrink
        } else {
            yogaNode.flexShrink = 0f
        }
    }

    /**
     * A null value resets wrapping to NO_WRAP, keeping children on one line.
     */
    public fun setFlexWrap(yogaNode: YogaNode, flexWrap: YogaWrap?) {
        if (flexWrap != null) {
            try {
                yogaNode.setWrap(flexWrap)
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.setWrap(YogaWrap.NO_WRAP)
        }
    }

    /**
     * Uses the same three-way mapping as setWidth: default to auto, PE fraction times 100 as a
     * percent (0.5 gives 50), otherwise points.
     */
    public fun setHeight(yogaNode: YogaNode, height: GXSize?) {
        if (height == null || isDefaultSize(height)) {
            yogaNode.setHeightAuto()
        } else if (height is GXSize.PE) {
            yogaNode.setHeightPercent(height.valueFloat * 100)
        } else {
            yogaNode.setHeight(height.valueFloat)
        }
    }

    /**
     * A null value resets justifyContent to FLEX_START.
     */
    public fun setJustifyContent(yogaNode: YogaNode, justifyContent: YogaJustify?) {
        if (justifyContent != null) {
            try {
                yogaNode.justifyContent = justifyContent
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.justifyContent = YogaJustify.FLEX_START
        }
    }

    /**
     * Unlike the other size setters, this one does not use isDefaultSize. Only null and Undefined
     * clear the edge with NaN, while Auto is kept as an auto margin so the edge can absorb free
     * space.
     */
    public fun setMargin(yogaNode: YogaNode, margin: GXSize?, yogaEdge: YogaEdge) {
        if (margin == null || margin == GXSize.Undefined) {
            yogaNode.setMargin(yogaEdge, Float.NaN)
        } else {
            if (margin == GXSize.Auto) {
                yogaNode.setMarginAuto(yogaEdge)
            } else if (margin is GXSize.PE) {
                yogaNode.setMarginPercent(yogaEdge, margin.valueFloat * 100)
            } else {
                yogaNode.setMargin(yogaEdge, margin.valueFloat)
            }
        }
    }

    /**
     * For min and max limits, defaults write NaN, which removes the constraint instead of making
     * it auto. A PE fraction of 0.8 becomes an 80 percent limit.
     */
    public fun setMaxWidth(yogaNode: YogaNode, maxWidth: GXSize?) {
        if (maxWidth == null || isDefaultSize(maxWidth)) {
            yogaNode.setMaxWidth(Float.NaN)
        } else if (maxWidth is GXSize.PE) {
            yogaNode.setMaxWidthPercent(maxWidth.valueFloat * 100)
        } else {
            yogaNode.setMaxWidth(maxWidth.valueFloat)
        }
    }

    /**
     * Same mapping as setMaxWidth, applied to the vertical limit.
     */
    public fun setMaxHeight(yogaNode: YogaNode, maxHeight: GXSize?) {
        if (maxHeight == null || isDefaultSize(maxHeight)) {
            yogaNode.setMaxHeight(Float.NaN)
        } else if (maxHeight is GXSize.PE) {
            yogaNode.setMaxHeightPercent(maxHeight.valueFloat * 100)
        } else {
            yogaNode.setMaxHeight(maxHeight.valueFloat)
        }
    }

    /**
     * Null or default removes the minimum width with NaN. A PE fraction is scaled to a percent,
     * and anything else is used as points.
     */
    public fun setMinWidth(yogaNode: YogaNode, minWidth: GXSize?) {
        if (minWidth == null || isDefaultSize(minWidth)) {
            yogaNode.setMinWidth(Float.NaN)
        } else if (minWidth is GXSize.PE) {
            yogaNode.setMinWidthPercent(minWidth.valueFloat * 100)
        } else {
            yogaNode.setMinWidth(minWidth.valueFloat)
        }
    }

    /**
     * Same mapping as setMinWidth, applied to the vertical minimum.
     */
    public fun setMinHeight(yogaNode: YogaNode, minHeight: GXSize?) {
        if (minHeight == null || isDefaultSize(minHeight)) {
            yogaNode.setMinHeight(Float.NaN)
        } else if (minHeight is GXSize.PE) {
            yogaNode.setMinHeightPercent(minHeight.valueFloat * 100)
        } else {
            yogaNode.setMinHeight(minHeight.valueFloat)
        }
    }

    /**
     * A null value resets overflow to VISIBLE.
     */
    public fun setOverflow(yogaNode: YogaNode, overflow: YogaOverflow?) {
        if (overflow != null) {
            try {
                yogaNode.overflow = overflow
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.overflow = YogaOverflow.VISIBLE
        }
    }

    /**
     * Maps start to the physical LEFT edge and end to RIGHT, so these sides do not swap under a
     * right-to-left direction. A null rect clears all four edges.
     */
    public fun setPadding(yogaNode: YogaNode, padding: Rect<GXSize>?) {
        setPadding(yogaNode, padding?.start, YogaEdge.LEFT)
        setPadding(yogaNode, padding?.top, YogaEdge.TOP)
        setPadding(yogaNode, padding?.end, YogaEdge.RIGHT)
        setPadding(yogaNode, padding?.bottom, YogaEdge.BOTTOM)
    }

    /**
     * Defaults clear the offset on that edge with NaN. A PE fraction becomes a percent offset, and
     * any other size becomes points.
     */
    public fun setPosition(yogaNode: YogaNode, position: GXSize?, yogaEdge: YogaEdge) {
        if (position == null || isDefaultSize(position)) {
            yogaNode.setPosition(yogaEdge, Float.NaN)
        } else if (position is GXSize.PE) {
            yogaNode.setPositionPercent(yogaEdge, position.valueFloat * 100)
        } else {
            yogaNode.setPosition(yogaEdge, position.valueFloat)
        }
    }

    /**
     * A null value resets positionType to RELATIVE, so position offsets shift the node from its
     * flow position.
     */
    public fun setPositionType(yogaNode: YogaNode, positionType: YogaPositionType?) {
        if (positionType != null) {
            try {
                yogaNode.positionType = positionType
            } catch (t: Exception) {
                // a value the node rejects is ignored
            }
        } else {
            yogaNode.positionType = YogaPositionType.RELATIVE
        }
    }

    /**
     * A null size passes null to both setters, which makes width and height auto.
     */
    public fun setSize(yogaNode: YogaNode, size: Size<GXSize>?) {
        setWidth(yogaNode, size?.width)
        setHeight(yogaNode, size?.height)
    }

    /**
     * Defaults become auto width. A PE fraction of 0.5 becomes 50 percent of the parent, and any
     * other size is used as points.
     */
    public fun setWidth(yogaNode: YogaNode, width: GXSize?) {
        if (width == null || isDefaultSize(width)) {
            yogaNode.setWidthAuto()
        } else if (width is GXSize.PE) {
            yogaNode.setWidthPercent(width.valueFloat * 100)
        } else {
            yogaNode.setWidth(width.valueFloat)
        }
    }

    /**
     * If the model has no flexBox, the method returns early and leaves the node untouched.
     * Otherwise it writes every property, and absent fields are reset to defaults, so applying a
     * model to a node that was used before overwrites all earlier values.
     */
    public fun updateYogaNode(yogaNode: YogaNode, flexModel: FlexModel) {
        val modelFlexBox = flexModel.flexBox ?: return

        setWidth(yogaNode, modelFlexBox.size?.width)
        setHeight(yogaNode, modelFlexBox.size?.height)

        // A null minSize or maxSize passes null for both axes, which clears those constraints.
        setMinWidth(yogaNode, modelFlexBox.minSize?.width)
        setMinHeight(yogaNode, modelFlexBox.minSize?.height)
        setMaxWidth(yogaNode, modelFlexBox.maxSize?.width)
        setMaxHeight(yogaNode, modelFlexBox.maxSize?.height)

        setAspectRatio(yogaNode, modelFlexBox.aspectRatio)
        setDirection(yogaNode, modelFlexBox.direction)
        setPositionType(yogaNode, modelFlexBox.positionType)

        // Each call writes only its own edge, with start and end mapped to LEFT and RIGHT as in
        // the padding overload.
        setPosition(yogaNode, modelFlexBox.position?.top, YogaEdge.TOP)
        setPosition(yogaNode, modelFlexBox.position?.end, YogaEdge.RIGHT)
        setPosition(yogaNode, modelFlexBox.position?.bottom, YogaEdge.BOTTOM)
        setPosition(yogaNode, modelFlexBox.position?.start, YogaEdge.LEFT)

        // Margins go through setMargin, so an Auto side here becomes an auto margin instead of
        // being cleared.
        setMargin(yogaNode, modelFlexBox.margin?.start, YogaEdge.LEFT)
        setMargin(yogaNode, modelFlexBox.margin?.top, YogaEdge.TOP)
        setMargin(yogaNode, modelFlexBox.margin?.end, YogaEdge.RIGHT)
        setMargin(yogaNode, modelFlexBox.margin?.bottom, YogaEdge.BOTTOM)

        // A null border rect clears every edge's border with NaN.
        setBorder(yogaNode, modelFlexBox.border?.start, YogaEdge.LEFT)
        setBorder(yogaNode, modelFlexBox.border?.top, YogaEdge.TOP)
        setBorder(yogaNode, modelFlexBox.border?.end, YogaEdge.RIGHT)
        setBorder(yogaNode, modelFlexBox.border?.bottom, YogaEdge.BOTTOM)
        // The Rect overload splits the padding into four per-edge calls.
        setPadding(yogaNode, modelFlexBox.padding)

        // Each enum setter swallows a rejected value, so one bad field does not stop the rest of
        // this sequence.
        setFlexDirection(yogaNode, modelFlexBox.flexDirection)
        setJustifyContent(yogaNode, modelFlexBox.justifyContent)
        setFlexWrap(yogaNode, modelFlexBox.flexWrap)
        setAlignContent(yogaNode, modelFlexBox.alignContent)
        setAlignItems(yogaNode, modelFlexBox.alignItems)
        setAlignSelf(yogaNode, modelFlexBox.alignSelf)
        setFlexGrow(yogaNode, modelFlexBox.flexGrow)
        setFlexShrink(yogaNode, modelFlexBox.flexShrink)
        setFlexBasis(yogaNode, modelFlexBox.flexBasis)
        setOverflow(yogaNode, modelFlexBox.overflow)
        setDisplay(yogaNode, modelFlexBox.display)
    }

    /**
     * Null, Auto and Undefined clear the padding with NaN. A PE fraction of 0.1 becomes 10
     * percent, and any other size becomes points.
     */
    public fun setPadding(yogaNode: YogaNode, padding: GXSize?, yogaEdge: YogaEdge) {
        if (padding == null || isDefaultSize(padding)) {
            yogaNode.setPadding(yogaEdge, Float.NaN)
        } else {
            if (padding is GXSize.PE) {
                yogaNode.setPaddingPercent(yogaEdge, padding.valueFloat * 100)
            } else {
                yogaNode.setPadding(yogaEdge, padding.valueFloat)
            }
        }
    }

    /**
     * Treats null, Auto and Undefined alike as "no value". setMargin checks these cases itself
     * because it handles Auto differently.
     */
    public fun isDefaultSize(size: GXSize?): Boolean {
        return size == null || size == GXSize.Auto || size == GXSize.Undefined
    }
}
