package com.shopify.reactnative.flash_list.v2;

/**
 * Where one item of the list lies: its index and its edges in the list's coordinates.
 * ViewportFilter tells from them whether the item is near the viewport; IndexComparator orders
 * items by index.
 */
public final class ItemLayoutInfo {
    private final int index;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public ItemLayoutInfo(int index, int left, int top, int right, int bottom) {
        this.index = index;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getIndex() {
        return index;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
