package com.dalveren.sz.bizcommon.rn.viewpage2;

/**
 * Keeps the pager's current item in step with swipes: a selected page becomes the current item,
 * and when scrolling stops the current item is the page the list rests on.
 */
public final class ScrollDispatcher extends ViewPager2.OnPageChangeCallback {
    private final ViewPager2 pager;

    public ScrollDispatcher(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.currentItem != position) {
            pager.currentItem = position;
            pager.accessibility.onSetNewCurrentItem();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE && pager.scrollListener != null) {
            int position = pager.scrollListener.restingPosition();
            if (position >= 0 && pager.currentItem != position) {
                pager.currentItem = position;
                pager.accessibility.onSetNewCurrentItem();
            }
        }
    }
}
