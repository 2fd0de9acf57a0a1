package com.ixbevo.dynamic.render.view.tab.v1;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public TabSelectionListener(DUTabViewV1 host) {
        this.host = host;
    }

    public final DUTabViewV1 host;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // onTabSelected skips a null tab and passes true; onTabUnselected passes false for any tab it gets.
        if (tab != null) {
            host.applyTabTextColor(tab, true);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        host.applyTabTextColor(tab, false);
    }
}
