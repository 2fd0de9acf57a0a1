package com.dalveren.sz.bizcommon.rn.viewpage2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties the pager, its scroll listener and its list together for drags made in code rather than by
 * touch.
 */
public final class FakeDrag {
    public final ViewPager2 viewPager;
    public final ScrollListener scrollListener;
    public final RecyclerView recyclerView;

    public FakeDrag(ViewPager2 viewPager, ScrollListener scrollListener, RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.scrollListener = scrollListener;
        this.recyclerView = recyclerView;
    }
}
