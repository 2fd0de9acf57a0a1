/*
 * When the ViewPager comes to rest, marks the DUTabViewV1 selection as tracked and has it dispatch
 * the tab change; every other scroll state is ignored.
 */
package com.ixbevo.dynamic.render.view.tab.v1;

import androidx.viewpager.widget.ViewPager;

public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public TabPageChangeListener(DUTabViewV1 host) {
        this.host = host;
    }

    public final DUTabViewV1 host;

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            host.selectionTracked = true;
            host.dispatchTabChange();
        }
    }
}
