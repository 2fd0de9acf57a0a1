package com.dalveren.app.react.view.pager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * One page of an RNViewPager ("RNViewPagerItemView"): a plain container whose children React
 * Native lays out itself.
 */
public final class RNViewPagerItemViewManager extends ViewGroupManager<RNViewPagerItemViewManager.PageView> {

    public static final String REACT_CLASS = "RNViewPagerItemView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected PageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new PageView(reactContext);
    }

    /** Keeps the positions React Native gives its children; it lays out nothing itself. */
    public static final class PageView extends ViewGroup {
        public PageView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }
    }
}
