/*
 * Registers SszScrollView with React Native under the JS name "SSZScrollView";
 * canOverrideExistingModule returning true permits replacing a manager already registered under
 * that name.
 */
package com.dalveren.sz.bizcommon.rn.scrollview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollViewManager;

public class SszScrollviewManager extends ReactScrollViewManager {
    private static final String TAG = "SszScrollviewManager";
    public static final String REACT_CLASS = "SSZScrollView";
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public SszScrollView createViewInstance(ThemedReactContext context) {
        return new SszScrollView(context);
    }
}
