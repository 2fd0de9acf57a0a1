package com.dalveren.leego.dre.vlayout.layout;

import com.dalveren.leego.dre.vlayout.LayoutHelper;

/**
 * Lays a card's items out in a grid of spanCount columns, with gaps between columns and rows.
 */
public class RangeGridLayoutHelper extends LayoutHelper {

    private int spanCount;
    private int hGap;
    private int vGap;
    private final RangeStyle rootRangeStyle = new RangeStyle(this);

    public RangeGridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public int getHGap() {
        return hGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public int getVGap() {
        return vGap;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public RangeStyle getRootRangeStyle() {
        return rootRangeStyle;
    }
}
