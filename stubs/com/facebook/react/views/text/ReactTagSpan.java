// Stand-in for React Native's com.facebook.react.views.text.ReactTagSpan: marks the range of a text
// that a nested Text node with this react tag drew, so touches can be sent to that node.
package com.facebook.react.views.text;

public class ReactTagSpan implements ReactSpan {
    private final int mReactTag;

    public ReactTagSpan(int reactTag) {
        mReactTag = reactTag;
    }

    public int getReactTag() {
        return mReactTag;
    }
}
