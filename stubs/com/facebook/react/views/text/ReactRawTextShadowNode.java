// Stand-in for React Native's com.facebook.react.views.text.ReactRawTextShadowNode: the virtual node
// of a plain string inside a Text; its parent's spannedFromShadowNode reads the string.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ReactRawTextShadowNode extends ReactShadowNodeImpl {
    private String mText = null;

    @ReactProp(name = "text")
    public void setText(String text) {
        mText = text;
        markUpdated();
    }

    public String getText() {
        return mText;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public String toString() {
        return getViewClass() + " [text: " + mText + "]";
    }
}
