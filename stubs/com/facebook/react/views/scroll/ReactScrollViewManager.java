// Stand-in for React Native's ReactScrollViewManager (com.facebook.react.views.scroll): the RCTScrollView view manager,
// making a ReactScrollView.
package com.facebook.react.views.scroll;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ReactScrollViewManager extends ViewGroupManager<ReactScrollView> {
    public static final String REACT_CLASS = "RCTScrollView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactScrollView createViewInstance(ThemedReactContext context) {
        return new ReactScrollView(context);
    }
}
