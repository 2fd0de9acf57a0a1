package com.ixbevo.dynamic.render.view.tab.v1;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.d {

    public TabSelectionListener(DUTabViewV1 host) {
        this.host = host;
    }

    public final DUTabViewV1 host;

    @Override
    public void c(TabLayout.g tab) {

    }

    @Override
    public void a(TabLayout.g tab) {
        // a skips a null tab and passes true; b passes false for any tab it gets.
        if (tab != null) {
            host.applyTabTextColor(tab, true);
        }

    }

    @Override
    public void b(TabLayout.g tab) {
        host.applyTabTextColor(tab, false);
    }
}
