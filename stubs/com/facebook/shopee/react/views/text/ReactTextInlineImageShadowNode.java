// Stand-in for the fork com.facebook.shopee.react of React Native's ReactTextInlineImageShadowNode (com.facebook.react.views.text):
// the shadow node of an image inside a text, which builds the span the text draws it with.
package com.facebook.shopee.react.views.text;

import com.facebook.shopee.react.uimanager.LayoutShadowNode;

public abstract class ReactTextInlineImageShadowNode extends LayoutShadowNode {
    protected abstract TextInlineImageSpan buildInlineImageSpan();
}
