/*
 * A Yoga node that also holds a cached baseline and can print a node tree for debugging.
 * BaseLineFunction writes baseLineResult together with the width and height it was measured at,
 * and reads it back while both match. dirty() drops the value so the next baseline call measures
 * again. getTreeInfo walks a tree depth-first through nodeToString, writing each node as an
 * indented div-like line of its computed layout and style properties, and it skips hidden nodes
 * when YogaToHtml asks for that.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeJNIFinalizer;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

public class DREYogaNode extends YogaNodeJNIFinalizer {
    /**
     * Width and height at which baseLineResult was measured. The cache is reused only at the same
     * size.
     */
    public float lastBaseLineWidth;
    public float lastBaseLineHeight;
    /**
     * Null means nothing is cached; the boxed type lets a baseline of 0 still count as a valid
     * cached result.
     */
    public Float baseLineResult;

    /**
     * Clearing the cached baseline here makes BaseLineFunction measure again on its next call,
     * even at the same width and height.
     */
    @Override
    public void dirty() {
        super.dirty();
        baseLineResult = null;
    }

    @Override
    public void setMaxWidth(float width) {
        super.setMaxWidth(width);
    }

    public DREYogaNode() {
        super();
    }

    public DREYogaNode(YogaConfig config) {
        super(config);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the identity hash, so logging a node neither walks nor prints its children.
        return "YogaNode@" + Integer.toHexString(hashCode());
    }

    /**
     * Starts at indent level 0. A null node gives an empty string.
     */
    public static String getTreeInfo(YogaNode node){
        StringBuilder builder = new StringBuilder();
        nodeToString(builder, node, 0);
        return builder.toString();
    }

    public static void nodeToString(StringBuilder output, YogaNode node, int level) {
        if (output == null || node == null) {
            return;
        }
        // Returning here drops the hidden node together with its whole subtree, not just its own
        // line.
        if (node.getDisplay() == YogaDisplay.NONE && YogaToHtml.INSTANCE.getIgnoreHiddenNode()) {
            // 隐藏view，不输出
            return;
        }
        indent(output, level);
        output.append("<div");
        // The layout values are the results of the last calculation; the properties after them are
        // the styles as set on the node.
        output.append(" layout: w" + node.getLayoutWidth());
        output.append(" h" + node.getLayoutHeight());
        output.append(" x" + node.getLayoutX());
        output.append(" y" + node.getLayoutY());

        output.append(" flex-direction: " + node.getFlexDirection());
        output.append(" justify-content: " + node.getJustifyContent());
        output.append(" align-items: " + node.getAlignItems());
        output.append(" align-content: " + node.getAlignContent());
        output.append(" align-self: " + node.getAlignSelf());
        output.append(" flex-grow: " + node.getFlexGrow());
        output.append(" flex-shrink: " + node.getFlexShrink());
        output.append(" flex-basis: " + node.getFlexBasis());
        output.append(" flex: " + node.getFlex());
        output.append(" flex-wrap: " + node.getWrap());
        output.append(" overflow: " + node.getOverflow());
        output.append(" display: " + node.getDisplay());

        output.append(" position: " + node.getPositionType());
        output.append(" t: " + node.getPosition(YogaEdge.TOP));
        output.append(" l: " + node.getPosition(YogaEdge.LEFT));
        output.append(" b: " + node.getPosition(YogaEdge.BOTTOM));
        output.append(" r: " + node.getPosition(YogaEdge.RIGHT));
        output.append(
                " margin: t" + node.getMargin(YogaEdge.TOP) + " l" + node.getMargin(YogaEdge.LEFT) + " b"
                        + node.getMargin(YogaEdge.BOTTOM) + " r" + node.getMargin(YogaEdge.RIGHT));
        output.append(
                " padding: t" + node.getPadding(YogaEdge.TOP) + " l" + node.getPadding(YogaEdge.LEFT) + " b"
                        + node.getPadding(YogaEdge.BOTTOM) + " r" + node.getPadding(YogaEdge.RIGHT));
        output.append(" border: t" + node.getBorder(YogaEdge.TOP) + " l" + node.getBorder(YogaEdge.LEFT) + " b"
                + node.getBorder(YogaEdge.BOTTOM) + " r" + node.getBorder(YogaEdge.RIGHT));
        output.append(" w: " + node.getWidth());
        output.append(" h: " + node.getHeight());
        output.append(" max-w: " + node.getMaxWidth());
        output.append(" max-h: " + node.getMaxHeight());
        output.append(" min-w: " + node.getMinWidth());
        output.append(" min-h: " + node.getMinHeight());
        // The node path is printed only when the node's data is a DREViewBase; other data is left
        // out.
        Object data = node.getData();
        if (data instanceof DREViewBase) {
            output.append(" path : " + ((DREViewBase) data).getNodePath());
        }
        output.append(">");
        int childCount = node.getChildCount();
        // Each child goes on its own line one level deeper, and the closing tag moves to a new
        // line at this node's indent. A leaf stays on one line as "<div ...></div>".
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                output.append('\n');
                nodeToString(output, node.getChildAt(i), level + 1);
            }
            output.append('\n');
            indent(output, level);
        }
        output.append("</div>");
    }

    public static void indent(StringBuilder output, int level) {
        // Two spaces per level: level 3 gives six spaces.
        for (int i = 0; i < level; ++i) {
            output.append("  ");
        }
    }
}
