package com.ixtefen.android.uikit.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtefen.android.uikit.tab.cell.TabContentCell;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab host: a strip of tab titles over a ViewPager of the tabs' pages, both made by its
 * adapter when setupTabs runs. Tapping a title or swiping selects a tab; the selected page hears
 * onShow and onHide with the host, and every page hears onDestroy with it. An indicator drawable,
 * when set, is drawn along the bottom of the strip; its level follows the scroll (0 for the
 * first tab, 10000 / count more for each tab further).
 */
public class BaseTabView extends LinearLayout implements TabView {

    public final LinearLayout tabStrip;
    public final ViewPager viewPager;
    public TabView.TabAdapter adapter;
    public TabView.TabChangeListener tabChangeListener;
    public Drawable tabIndicator;
    public final List<View> contentViews = new ArrayList<>();
    public final List<View> headerViews = new ArrayList<>();
    public int selectedIndex = 0;
    public boolean shown = false;

    public BaseTabView(Context context) {
        this(context, null);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void setAdapter(TabView.TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setTabChangeListener(TabView.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTabIndicator(Drawable indicator) {
        this.tabIndicator = indicator;
        invalidate();
    }

    /**
     * Rebuilds the titles and pages from the adapter; the pages made before are released. The
     * selected index is kept when the new tabs still have it.
     */
    public void setupTabs() {
        View oldSelected = shown ? selectedContent() : null;
        if (oldSelected instanceof TabContentCell) {
            ((TabContentCell) oldSelected).onHide();
        }
        for (View content : contentViews) {
            if (content instanceof TabContentCell) {
                ((TabContentCell) content).release();
            }
        }
        contentViews.clear();
        headerViews.clear();
        tabStrip.removeAllViews();
        if (adapter == null) {
            viewPager.setAdapter(null);
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View content = adapter.createView(i, context);
            contentViews.add(content != null ? content : new View(context));
            View header = adapter instanceof TabAdapterBase ? ((TabAdapterBase) adapter).createTabTitle(i, context) : null;
            headerViews.add(header);
            if (header != null) {
                final int index = i;
                header.setOnClickListener(v -> viewPager.setCurrentItem(index, true));
                tabStrip.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        viewPager.setOffscreenPageLimit(Math.max(1, count));
        viewPager.setAdapter(new CellPagerAdapter());
        viewPager.setCurrentItem(selectedIndex, false);
        if (count > 0) {
            adapter.onTabSelected(-1, null, headerViews.get(selectedIndex), null, contentViews.get(selectedIndex), false);
            View newSelected = contentViews.get(selectedIndex);
            if (shown && newSelected instanceof TabContentCell) {
                ((TabContentCell) newSelected).onShow();
            }
        }
        updateIndicator(selectedIndex, 0f);
        if (adapter instanceof TabAdapterBase) {
            ((TabAdapterBase) adapter).onDataSetChanged();
        }
    }

    public void onShow() {
        shown = true;
        View content = selectedContent();
        if (content instanceof TabContentCell) {
            ((TabContentCell) content).onShow();
        }
    }

    public void onHide() {
        shown = false;
        View content = selectedContent();
        if (content instanceof TabContentCell) {
            ((TabContentCell) content).onHide();
        }
    }

    public void onDestroy() {
        for (View content : contentViews) {
            if (content instanceof TabContentCell) {
                ((TabContentCell) content).onDestroy();
            }
        }
    }

    private View selectedContent() {
        return selectedIndex < contentViews.size() ? contentViews.get(selectedIndex) : null;
    }

    private void updateIndicator(int position, float offset) {
        int count = contentViews.size();
        if (tabIndicator != null && count > 0) {
            tabIndicator.setLevel(Math.round((position + offset) * 10000f / count));
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabIndicator != null && tabStrip.getVisibility() == VISIBLE && tabStrip.getHeight() > 0) {
            int height = tabIndicator.getIntrinsicHeight() > 0
                    ? tabIndicator.getIntrinsicHeight()
                    : Math.round(2 * getResources().getDisplayMetrics().density);
            tabIndicator.setBounds(tabStrip.getLeft(), tabStrip.getBottom() - height, tabStrip.getRight(), tabStrip.getBottom());
            tabIndicator.draw(canvas);
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            int previous = selectedIndex;
            if (previous == position || position >= contentViews.size()) {
                return;
            }
            selectedIndex = position;
            View oldContent = previous < contentViews.size() ? contentViews.get(previous) : null;
            View oldHeader = previous < headerViews.size() ? headerViews.get(previous) : null;
            if (adapter != null) {
                adapter.onTabSelected(previous, oldHeader, headerViews.get(position), oldContent, contentViews.get(position), true);
            }
            if (shown) {
                if (oldContent instanceof TabContentCell) {
                    ((TabContentCell) oldContent).onHide();
                }
                View newContent = contentViews.get(position);
                if (newContent instanceof TabContentCell) {
                    ((TabContentCell) newContent).onShow();
                }
            }
            if (tabChangeListener != null) {
                tabChangeListener.onTabChanged(previous, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (tabChangeListener != null) {
                tabChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Shows the pages made by setupTabs; they are kept while off screen and reused.
     */
    private final class CellPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return contentViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View content = contentViews.get(position);
            if (content.getParent() == null) {
                container.addView(content);
            }
            return content;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
