// Stand-in for the scroll listener of React Native's ReactScrollView (com.facebook.react.views.scroll) as the host's
// fork has it: told of every change of the scroll position.
package com.facebook.react.views.scroll;

public interface ScrollViewListener {
    void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY);
}
