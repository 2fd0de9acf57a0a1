package com.dalveren.sz.bizcommon.rn.viewpage2;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each page event on to every callback in callbacks, in the order they were added.
 */
public class CallbackList extends ViewPager2.OnPageChangeCallback {
    public final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager2.OnPageChangeCallback callback : callbacks) {
            callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager2.OnPageChangeCallback callback : callbacks) {
            callback.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager2.OnPageChangeCallback callback : callbacks) {
            callback.onPageScrollStateChanged(state);
        }
    }
}
