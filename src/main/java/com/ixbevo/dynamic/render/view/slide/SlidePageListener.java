/*
 * Relays ViewPager scroll-state changes to a SlideView: the start of a drag sets its
 * trackPageChanges flag, and coming to rest asks it to dispatch the page change.
 */
package com.ixbevo.dynamic.render.view.slide;

import androidx.viewpager.widget.ViewPager;

public final class SlidePageListener extends ViewPager.SimpleOnPageChangeListener {
    public SlidePageListener(SlideView host) {
        this.host = host;
    }

    public final SlideView host;

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Other states, such as settling, fall through and do nothing here.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            host.dispatchPageChange();
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            host.trackPageChanges = true;
        }
    }
}
