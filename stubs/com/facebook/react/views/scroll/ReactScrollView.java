// Stand-in for React Native's ReactScrollView (com.facebook.react.views.scroll), whose native view code is not served:
// a vertical ScrollView of a React context that tells its scroll listeners of every scroll change.
package com.facebook.react.views.scroll;

import android.widget.ScrollView;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactScrollView extends ScrollView {
    private final List<ScrollViewListener> mScrollViewListeners = new ArrayList<>();

    public ReactScrollView(ReactContext context) {
        super(context);
    }

    public void addScrollViewListener(ScrollViewListener listener) {
        mScrollViewListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (ScrollViewListener listener : new ArrayList<>(mScrollViewListeners)) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
