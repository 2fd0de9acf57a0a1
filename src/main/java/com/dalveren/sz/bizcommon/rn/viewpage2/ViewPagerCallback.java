package com.dalveren.sz.bizcommon.rn.viewpage2;

/**
 * A business hook on a vertical pager (see CallbackRegistry), told when the pager is created and
 * of its page events.
 */
public interface ViewPagerCallback {
    void onCreateView();

    void onPageScrollStateChanged();

    void onPageScrolled();

    void onPageSelected();
}
