/*
 * A ViewPager whose pages come from a tab-level adapter, with optional right-to-left mirroring of
 * page positions. An inner PagerAdapter builds each page through the tab adapter and tags it with
 * tagForIndex, so dispatchPageSelected can later find the old and new page views with
 * findViewWithTag. Selection is reported on two paths. MallPageChangeListener reports it when the
 * user or code changes pages, and instantiateItem reports it when the current page's view is first
 * created. The tab adapter must be set through setAdapter(TabAdapter) before selectIndex runs,
 * because selectIndex reads its count directly.
 */
package com.dalveren.app.ui.home.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.b1;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renreren.common.thread.ThreadManager2;
import com.beeasy.toppay.R;
import com.ixtefen.android.uikit.tab.BaseTabViewPager;
import com.dalveren.app.bsc.BscPreManager;
import com.dalveren.app.ui.home.LazyTabView;
import com.dalveren.app.ui.home.native_home.page.NativeHomeView;

public final class MallTabViewPager extends BaseTabViewPager implements MallTabHost {

    public static final int DEFAULT_INDEX = 0;

    public com.ixtefen.android.uikit.tab.TabView.TabAdapter adapter;
    public com.ixtefen.android.uikit.tab.TabView.TabChangeListener tabChangeListener;
    /**
     * The last page index reported as selected; MallPageChangeListener updates it before each
     * dispatch.
     */
    public int currentIndex;
    /**
     * Passed to the tab adapter's onTabSelected; selectIndex's own smoothScroll parameter goes to
     * setCurrentItem instead and does not change this field.
     */
    public boolean smoothScroll = true;
    public boolean rightToLeft = false;

    public MallTabViewPager(Context context) {
        super(context);
        // Read once at construction, so a later change of layout direction is not picked up by
        // this instance.
        this.rightToLeft = this.getResources().getBoolean(R.bool.is_right_to_left);
        // Field initializers have run by this point after super(), so pagerAdapter is non-null.
        // This installs the ViewPager-level adapter; the tab-level adapter is set separately
        // through the TabAdapter overload.
        this.setAdapter(pagerAdapter);
        this.setOnPageChangeListener(new MallPageChangeListener(this));
    }

    /**
     * Does nothing when the index is unchanged or no tab adapter is set. Otherwise the tab
     * listener is told first, then the views are looked up. If the new page's view has not been
     * created yet, the method stops there, and instantiateItem reports the selection again with -1
     * as the previous index once that view exists.
     */
    public static void dispatchPageSelected(MallTabViewPager mallTabViewPager, int previousIndex, int newIndex) {
        if (previousIndex != newIndex) {

            if (mallTabViewPager.adapter == null) {
                return;
            }

            if (mallTabViewPager.tabChangeListener != null) {
                mallTabViewPager.tabChangeListener.onTabChanged(previousIndex, newIndex);
            }

            View currentView = mallTabViewPager
                    .findViewWithTag(mallTabViewPager.tagForIndex(newIndex));
            if (currentView==null) {
                return;
            }
            final View oldView = mallTabViewPager.findViewWithTag(mallTabViewPager.tagForIndex(previousIndex));
            final View newView = mallTabViewPager.findViewWithTag(mallTabViewPager.tagForIndex(newIndex));

            // lazy init place for LazyTabView tab
            if (newView instanceof LazyTabView) {
                ((LazyTabView) newView).ensureInflated();
            }

            // Writes shared static state: selecting any tab other than index 0 marks
            // NativeHomeView as having another tab selected.
            NativeHomeView.otherTabSelected = newIndex != 0;
            mallTabViewPager.adapter
                    .onTabSelected(previousIndex, null, null, oldView, newView, mallTabViewPager.smoothScroll);

        }
    }

    /**
     * Precondition: the tab adapter must already be set. The position is mirrored for
     * right-to-left layouts; for example, with 5 tabs, selecting 0 moves the pager to item 4.
     */
    public final void selectIndex(int position, boolean smoothScroll) {

        if (rightToLeft) {
            position = adapter.getCount() - position - 1;
        }

        // Rejects out-of-range positions and an empty adapter without moving the pager.
        if (position >= adapter.getCount() || position < 0 || adapter.getCount() == 0) {
            return;
        }
        setCurrentItem(position, smoothScroll);
        // True only for the logical first tab: item 0 left-to-right, or the last item
        // right-to-left. Only that tab starts the background preload, and only when both
        // BscPreManager flags are set.
        if (position == (rightToLeft ? adapter.getCount() - 1 : 0)) {
            if (BscPreManager.preloadEnabled && BscPreManager.initialized) {
                ThreadManager2.getPool(ThreadManager2.PoolType.CACHE).execute(new b1(this, 11));
            }
        }
    }

    @Override
    public void setAdapter(com.ixtefen.android.uikit.tab.TabView.TabAdapter adapter) {
        this.adapter = adapter;
        // The ViewPager adapter takes its count from the tab adapter, so it is told to refresh
        // before the default index is selected.
        pagerAdapter.notifyDataSetChanged();
        this.setSelectedIndex(DEFAULT_INDEX);
    }

    public void setHeaderBackgroundColor(int color) {
    }

    public void setHeaderBackgroundResource(int resId) {
    }

    public void setHeaderScrollListener(com.ixtefen.android.uikit.tab.TabView.HeaderScrollListener headerScrollListener) {
    }

    /**
     * Always scrolls smoothly.
     */
    public void setSelectedIndex(int position) {
        selectIndex(position, true);
    }

    @Override
    public void setTabChangeListener(com.ixtefen.android.uikit.tab.TabView.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public int getSelectedIndex() {
        return getCurrentItem();
    }

    public void setTabIndicator(com.ixtefen.android.uikit.tab.TabIndicator indicator) {
    }

    @Override
     public ViewPager getViewPager() {
        return this;
    }

    /**
     * Each page object is the page view itself; counts and views come from the tab adapter.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // Tab cells are released before their view is detached from the container.
            if (item instanceof com.ixtefen.android.uikit.tab.cell.TabCell) {
                ((com.ixtefen.android.uikit.tab.cell.TabCell) item).release();
            }
            container.removeView((View) item);
        }

        @Override
        public int getCount() {
            if (adapter != null) {
                return adapter.getCount();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are their own key objects, so a view matches only itself.
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager position is mirrored into the tab adapter's logical index before the view
            // is created and tagged; for example, with 3 tabs, pager position 0 becomes tab 2.
            if (rightToLeft) {
                position = adapter.getCount() - position - 1;
            }

            View childView = adapter.createView(position, container.getContext());
            // mark for findViewWithTag
            childView.setTag(tagForIndex(position));

            container.addView(childView);

            // Converts back to the pager position before comparing with the current item: with 3
            // tabs right-to-left, logical 2 gives 3 - 2 - 1 = 0.
            if ((rightToLeft ? adapter.getCount() - position - 1 : position) == getCurrentItem()) {
                // report the selection of the current page now that its view exists
                dispatchPageSelected(MallTabViewPager.this, -1, position);
            }
            return childView;
        }


    };


    /**
     * Joins the view id and the index as text; for example, id 12 and index 3 give "123".
     */
    public final String tagForIndex(int index) {
        return getId() + "" + index;
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expects the clicked view's tag to be an Integer page index; any other tag type fails
            // this cast with ClassCastException.
            int index = (Integer) view.getTag();
            setCurrentItem(index);
        }
    };
}
