// Stand-in for React Native's com.facebook.react.uimanager.LayoutShadowNode: the shadow node of views laid out by flexbox.
// Its width and height props are kept as style values in points (NaN when not a number); no layout engine reads them here.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

public class LayoutShadowNode extends ReactShadowNodeImpl {
    protected float styleWidth = Float.NaN;
    protected float styleHeight = Float.NaN;

    public void setWidth(Dynamic width) {
        styleWidth = width != null && width.getType() == ReadableType.Number ? (float) width.asDouble() : Float.NaN;
        markUpdated();
    }

    public void setHeight(Dynamic height) {
        styleHeight = height != null && height.getType() == ReadableType.Number ? (float) height.asDouble() : Float.NaN;
        markUpdated();
    }
}
