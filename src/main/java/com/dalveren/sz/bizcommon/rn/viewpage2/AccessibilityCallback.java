package com.dalveren.sz.bizcommon.rn.viewpage2;

/**
 * Refreshes the pager's accessibility page actions whenever a page is selected.
 */
public final class AccessibilityCallback extends ViewPager2.OnPageChangeCallback {
    private final PagerAccessibility accessibility;

    public AccessibilityCallback(PagerAccessibility accessibility) {
        this.accessibility = accessibility;
    }

    @Override
    public void onPageSelected(int position) {
        accessibility.updatePageActions(position);
    }
}
