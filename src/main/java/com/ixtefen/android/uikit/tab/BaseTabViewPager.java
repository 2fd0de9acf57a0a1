package com.ixtefen.android.uikit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that is a TabView. With the scroll lock on, swipes don't change the page; pages
 * still change from code.
 */
public abstract class BaseTabViewPager extends ViewPager implements TabView {

    public boolean scrollLocked = false;

    public BaseTabViewPager(Context context) {
        super(context);
    }

    public BaseTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollLock(boolean locked) {
        this.scrollLocked = locked;
    }

    /**
     * Rebuilds the pages from the tab adapter.
     */
    public void populateTab() {
        PagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onTouchEvent(ev);
    }
}
