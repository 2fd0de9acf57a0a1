/*
 * Tests whether an item overlaps the draw window along the vertical or horizontal scroll axis.
 */
package com.shopify.reactnative.flash_list.v2;

public final class ViewportFilter {
    public int viewportLength;
    public int scrollOffset;
    public int firstIndex;
    public int lastIndex;
    public int headerSize;
    public int drawDistance;
    public int firstOffset;
    public int lastOffset;
    public int tailOffset;
    public boolean horizontal;

    public final boolean isItemInViewport(ItemLayoutInfo itemInfo) {
        // For example, scrollOffset 200 and headerSize 50 give 150.
        int windowStart = this.scrollOffset - this.headerSize;
        if (!this.horizontal) {
            // An item is rejected only when both its edges fall before the window or both fall
            // after it. With windowStart 150 and drawDistance 100, an item with top 10 and bottom
            // 40 lies wholly below 50 and is dropped, but a bottom of 60 keeps it. An edge exactly
            // on a bound counts as inside.
            if ((itemInfo.getTop() < windowStart - this.drawDistance && itemInfo.getBottom() < windowStart - this.drawDistance) || (itemInfo.getTop() > windowStart + this.tailOffset && itemInfo.getBottom() > windowStart + this.tailOffset)) {
                return false;
            }
        } else if ((itemInfo.getLeft() < windowStart - this.drawDistance && itemInfo.getRight() < windowStart - this.drawDistance) || (itemInfo.getLeft() > windowStart + this.tailOffset && itemInfo.getRight() > windowStart + this.tailOffset)) {
            return false;
        }
        return true;
    }
}
