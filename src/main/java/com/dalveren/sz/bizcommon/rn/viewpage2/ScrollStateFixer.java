package com.dalveren.sz.bizcommon.rn.viewpage2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Applies the pager's page transformer to every attached page while the list scrolls. A page's
 * position is relative to the current one: 0 is centred, -1 one page before, 1 one page after.
 */
public final class ScrollStateFixer extends ViewPager2.OnPageChangeCallback {
    private final LinearLayoutManager layoutManager;
    public ViewPager2.PageTransformer pageTransformer;

    public ScrollStateFixer(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageTransformer == null) {
            return;
        }
        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            int currPos = layoutManager.getPosition(view);
            pageTransformer.transformPage(view, transformOffset + (currPos - position));
        }
    }
}
