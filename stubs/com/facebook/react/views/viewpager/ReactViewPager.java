// Stand-in for React Native's ReactViewPager (com.facebook.react.views.viewpager), whose native view code is not served:
// an AndroidX ViewPager of a React context whose paging by touch can be turned off (setScrollEnabled).
package com.facebook.react.views.viewpager;

import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.ReactContext;

public class ReactViewPager extends ViewPager {
    private boolean mScrollEnabled = true;

    public ReactViewPager(ReactContext context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
