package com.dalveren.leego.renderv3.vaf.virtualview.core;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.DREYogaPool;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox;

/**
 * The layout side of a virtual node: its yoga node (taken from the shared pool) and the flex box
 * of its template. Paddings are those the yoga node lays out with: an edge's own value, else its
 * axis value (horizontal/vertical), else the value of all edges.
 */
public class FlexModel {

    public final YogaNode yogaNode = DREYogaPool.INSTANCE.acquire();

    /** The template's flex box; null until a template is bound. */
    public GXFlexBox flexBox;

    /** The border widths (px) of the flex box, per edge; set by GXFlexBoxKt.updateBorderWidth. */
    public final EdgeValue<Float> borderWidth = new EdgeValue<>(0f);

    private static YogaEdge axisOf(YogaEdge edge) {
        return edge == YogaEdge.TOP || edge == YogaEdge.BOTTOM ? YogaEdge.VERTICAL : YogaEdge.HORIZONTAL;
    }

    /** A percent padding is a share of the parent's laid-out width, as yoga resolves it. */
    private int padding(YogaEdge edge) {
        for (YogaEdge e : new YogaEdge[]{edge, axisOf(edge), YogaEdge.ALL}) {
            YogaValue value = yogaNode.getPadding(e);
            if (value == null || Float.isNaN(value.value)) {
                continue;
            }
            if (value.unit == YogaUnit.POINT) {
                return (int) value.value;
            }
            if (value.unit == YogaUnit.PERCENT) {
                YogaNode parent = yogaNode.getParent();
                float parentWidth = parent != null ? parent.getLayoutWidth() : 0f;
                return Float.isNaN(parentWidth) ? 0 : (int) (parentWidth * value.value / 100f);
            }
        }
        return 0;
    }

    public int paddingLeft() {
        return padding(YogaEdge.LEFT);
    }

    public int paddingTop() {
        return padding(YogaEdge.TOP);
    }

    public int paddingRight() {
        return padding(YogaEdge.RIGHT);
    }

    public int paddingBottom() {
        return padding(YogaEdge.BOTTOM);
    }

    public boolean isWidthAuto() {
        return yogaNode.getWidth().unit == YogaUnit.AUTO || yogaNode.getWidth().unit == YogaUnit.UNDEFINED;
    }

    public boolean isHeightAuto() {
        return yogaNode.getHeight().unit == YogaUnit.AUTO || yogaNode.getHeight().unit == YogaUnit.UNDEFINED;
    }

    public boolean isWidthPercent() {
        return yogaNode.getWidth().unit == YogaUnit.PERCENT;
    }

    public boolean isHeightPercent() {
        return yogaNode.getHeight().unit == YogaUnit.PERCENT;
    }
}
