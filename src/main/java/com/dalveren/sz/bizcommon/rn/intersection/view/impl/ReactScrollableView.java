/*
 * Wraps a React Native scroll view by registering itself as a ScrollViewListener and mapping the
 * reported old and new offsets to a scroll type; scroll end comes from the inherited debounce.
 * Unregistering reaches into the view's private listener list by reflection.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.scroll.ScrollViewListener;
import com.dalveren.sz.bizcommon.logger.BizLogger;

import java.lang.reflect.Field;
import java.util.List;

public final class ReactScrollableView extends DebouncedScrollableView<ReactScrollView>
        implements ScrollViewListener {
    public Field listenersField;

    public ReactScrollableView(@NonNull ReactScrollView view) {
        super(0, view);
        view.addScrollViewListener(this);

        // 反射获取监听列表，以便 detach 时移除监听
        try {
            // If the field is not found, listenersField stays null and detach cannot remove this
            // listener.
            listenersField = view.getClass().getDeclaredField("mScrollViewListeners");
            listenersField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            BizLogger.logException(e, "mScrollViewListeners field not exist");
        }
    }

    @Override
    public void detach() {
        handler.removeCallbacks(endRunnable);
        View scrollView = getView();
        if (scrollView != null) {
            if (listenersField != null) {
                Object listeners = null;
                try {
                    listeners = listenersField.get(scrollView);
                    // Only a List value is handled; the element removed is this instance, matched
                    // through List.remove(Object).
                    if (listeners instanceof List) {
                        ((List) listeners).remove(this);
                    }
                } catch (IllegalAccessException e) {
                    BizLogger.logException(e, "mScrollViewListeners get error");
                }
            }
        }
        listenersField = null;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        // No filter for unchanged offsets is applied, and a zero delta on both axes gives type 0.
        // Example: old (0,300) and new (0,250) give dY -50, so the type is 2.
        int dY = scrollY - oldY;
        int scrollType;
        if (dY > 0) {
            scrollType = 0;
        } else if (dY < 0) {
            scrollType = 2;
        } else {
            int dX = scrollX - oldX;
            if (dX > 0) {
                scrollType = 3;
            } else if (dX < 0) {
                scrollType = 1;
            } else {
                scrollType = 0;
            }
        }
        dispatchScroll(scrollType);
    }
}
