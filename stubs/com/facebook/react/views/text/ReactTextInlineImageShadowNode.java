// Stand-in for React Native's ReactTextInlineImageShadowNode (com.facebook.react.views.text):
// the shadow node of an image inside a text, which builds the span the text draws it with.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.LayoutShadowNode;

public abstract class ReactTextInlineImageShadowNode extends LayoutShadowNode {
    protected abstract TextInlineImageSpan buildInlineImageSpan();
}
