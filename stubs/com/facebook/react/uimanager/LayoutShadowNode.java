// Stand-in for React Native's com.facebook.react.uimanager.LayoutShadowNode: the shadow node of views laid out by flexbox.
package com.facebook.react.uimanager;

public class LayoutShadowNode extends ReactShadowNodeImpl {
}
