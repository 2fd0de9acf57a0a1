/*
 * Keeps a node's last layout box as whole pixels and reports whether a new Yoga result changed it.
 * The nullable LayoutOfUI fields are not touched by this class's own code.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import com.facebook.yoga.YogaNode;

public class LayoutResult {

    public int width , height, x, y;
    public Integer xLayoutOfUI = null;
    public Integer yLayoutOfUI = null;
    public Integer widthLayoutOfUI = null;
    public Integer heightLayoutOfUI = null;

    @Override
    public String toString() {
        return "LayoutResult{" + "w" + width + "h" + height
                + " [" +x + " " + y + "]}";
    }

    public boolean update(YogaNode node) {
        // A null node keeps the old box and reports no change.
        if (node == null) {
            return false;
        }
        int w = width;
        int h= height;
        int px = x;
        int py = y;
        // The casts truncate, so 10.2 and 10.9 both store 10, and a move within the same whole
        // pixel is not reported as a change.
        width = (int) node.getLayoutWidth();
        height = (int) node.getLayoutHeight();
        x = (int) node.getLayoutX();
        y = (int) node.getLayoutY();

        return w != width || h!= height || px != x || py != y;
    }
}
