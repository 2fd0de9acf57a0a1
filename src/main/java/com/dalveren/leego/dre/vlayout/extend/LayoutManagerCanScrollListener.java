package com.dalveren.leego.dre.vlayout.extend;

/**
 * Asked by the layout manager whether the list may scroll along each axis.
 */
public interface LayoutManagerCanScrollListener {
    boolean canScrollHorizontally();

    boolean canScrollVertically();
}
