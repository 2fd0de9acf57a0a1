// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.LayoutShadowNode: the shadow node of views laid out by flexbox.
package com.facebook.shopee.react.uimanager;

import com.facebook.react.uimanager.*;

public class LayoutShadowNode extends ReactShadowNodeImpl {
}
