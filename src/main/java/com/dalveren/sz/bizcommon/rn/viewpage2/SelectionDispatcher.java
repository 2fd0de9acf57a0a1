package com.dalveren.sz.bizcommon.rn.viewpage2;

import android.view.View;

/**
 * Keeps focus off a page that is no longer shown: on each selection the pager drops focus and,
 * if a child still holds it, hands it to the list.
 */
public final class SelectionDispatcher extends ViewPager2.OnPageChangeCallback {
    private final ViewPager2 pager;

    public SelectionDispatcher(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        pager.clearFocus();
        if (pager.hasFocus() && pager.recyclerView != null) {
            pager.recyclerView.requestFocus(View.FOCUS_FORWARD);
        }
    }
}
