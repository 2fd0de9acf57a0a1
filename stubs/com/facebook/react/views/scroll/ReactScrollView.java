// Stand-in for React Native's ReactScrollView (com.facebook.react.views.scroll), whose native view code is not served:
// a vertical ScrollView of a React context that tells its scroll listeners of every scroll change; scrolling
// by touch can be turned off (setScrollEnabled), and reactScrollTo/reactSmoothScrollTo move it from code.
package com.facebook.react.views.scroll;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactScrollView extends ScrollView {
    private final List<ScrollViewListener> mScrollViewListeners = new ArrayList<>();
    private boolean mScrollEnabled = true;

    public ReactScrollView(ReactContext context) {
        super(context);
    }

    public void addScrollViewListener(ScrollViewListener listener) {
        mScrollViewListeners.add(listener);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    public boolean getScrollEnabled() {
        return mScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }

    public void reactScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    public void reactSmoothScrollTo(int x, int y) {
        smoothScrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (ScrollViewListener listener : new ArrayList<>(mScrollViewListeners)) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
