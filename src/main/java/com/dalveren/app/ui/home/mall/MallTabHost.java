package com.dalveren.app.ui.home.mall;

import com.ixtefen.android.uikit.tab.TabIndicator;
import com.ixtefen.android.uikit.tab.TabView;

/**
 * The home tab host's header settings and selection, beside what a TabView offers.
 */
public interface MallTabHost {

    void setHeaderBackgroundColor(int color);

    void setHeaderBackgroundResource(int resId);

    void setHeaderScrollListener(TabView.HeaderScrollListener headerScrollListener);

    void setSelectedIndex(int position);

    void setTabIndicator(TabIndicator indicator);
}
