package com.dalveren.leego.dre.vlayout.layout;

/**
 * The margins and paddings of a layout range; the family values add those of the range and its
 * enclosing ranges (here one level), in px.
 */
public class RangeStyle {

    private final RangeGridLayoutHelper helper;

    RangeStyle(RangeGridLayoutHelper helper) {
        this.helper = helper;
    }

    public int getFamilyHorizontalMargin() {
        return helper.getMarginLeft() + helper.getMarginRight();
    }

    public int getFamilyHorizontalPadding() {
        return helper.getPaddingLeft() + helper.getPaddingRight();
    }

    public int getFamilyVerticalMargin() {
        return helper.getMarginTop() + helper.getMarginBottom();
    }

    public int getFamilyVerticalPadding() {
        return helper.getPaddingTop() + helper.getPaddingBottom();
    }
}
