/*
 * Relays ViewPager page events to a MallTabViewPager: it forwards scroll-state changes to the
 * pager's tab listener, ignores scroll offsets, and turns page selection into a tab switch that
 * records the new index before dispatching.
 */
package com.dalveren.app.ui.home.mall;

import androidx.viewpager.widget.ViewPager;

public final class MallPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MallTabViewPager tabView;

    public MallPageChangeListener(MallTabViewPager mallTabViewPager) {
        this.tabView = mallTabViewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The tab listener is optional, so scroll-state changes are dropped until one is set.
        if (tabView.tabChangeListener != null) {
            tabView.tabChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        MallTabViewPager mallTabViewPager = tabView;
        int previousIndex = mallTabViewPager.currentIndex;
        // The old value is captured first and the field is updated before dispatching. Listeners
        // reached through dispatchPageSelected that read currentIndex therefore already see the
        // new page.
        mallTabViewPager.currentIndex = position;
        MallTabViewPager.dispatchPageSelected(mallTabViewPager, previousIndex, position);

    }

}
