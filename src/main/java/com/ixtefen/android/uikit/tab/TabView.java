package com.ixtefen.android.uikit.tab;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A tab host: its pages come from a TabAdapter, and a TabChangeListener hears of tab changes.
 */
public interface TabView {

    void setAdapter(TabAdapter adapter);

    void setTabChangeListener(TabChangeListener tabChangeListener);

    int getSelectedIndex();

    ViewPager getViewPager();

    /**
     * Makes the page view of each tab and hears which tab was selected.
     */
    abstract class TabAdapter {

        public abstract int getCount();

        public abstract View createView(int position, Context context);

        /**
         * Marks the new tab's header selected and the old one's not. The header views may be
         * null where the host shows no headers.
         */
        public void onTabSelected(int previousIndex, View oldHeader, View newHeader,
                                  View oldContent, View newContent, boolean smoothScroll) {
            if (oldHeader != null) {
                oldHeader.setSelected(false);
            }
            if (newHeader != null) {
                newHeader.setSelected(true);
            }
        }
    }

    interface TabChangeListener {

        void onTabChanged(int previousIndex, int newIndex);

        void onPageScrollStateChanged(int state);
    }

    interface HeaderScrollListener {

        void onHeaderScrolled(int scrollX, int oldScrollX);
    }
}
