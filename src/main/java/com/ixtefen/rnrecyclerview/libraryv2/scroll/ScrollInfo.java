package com.ixtefen.rnrecyclerview.libraryv2.scroll;

/**
 * One scroll state of the fork build's RN list, as ScrollUtils.buildScrollInfo reports it: the
 * scroll deviation, the list's total and content heights, the scroll direction and mode, and the
 * first and last visible positions with the percent of each that is on screen.
 */
public final class ScrollInfo {
    public final int scrollDeviation;
    public final int totalHeight;
    public final int contentHeight;
    public final String scrollDirection;
    public final String mode;
    public final int firstVisiblePosition;
    public final int firstVisiblePercent;
    public final int lastVisiblePosition;
    public final int lastVisiblePercent;

    private ScrollInfo(int scrollDeviation, int totalHeight, int contentHeight, String scrollDirection, String mode,
            int firstVisiblePosition, int firstVisiblePercent, int lastVisiblePosition, int lastVisiblePercent) {
        this.scrollDeviation = scrollDeviation;
        this.totalHeight = totalHeight;
        this.contentHeight = contentHeight;
        this.scrollDirection = scrollDirection;
        this.mode = mode;
        this.firstVisiblePosition = firstVisiblePosition;
        this.firstVisiblePercent = firstVisiblePercent;
        this.lastVisiblePosition = lastVisiblePosition;
        this.lastVisiblePercent = lastVisiblePercent;
    }

    public static ScrollInfo create(int scrollDeviation, int totalHeight, int contentHeight, String scrollDirection,
            String mode, int firstVisiblePosition, int firstVisiblePercent, int lastVisiblePosition,
            int lastVisiblePercent) {
        return new ScrollInfo(scrollDeviation, totalHeight, contentHeight, scrollDirection, mode,
                firstVisiblePosition, firstVisiblePercent, lastVisiblePosition, lastVisiblePercent);
    }
}
