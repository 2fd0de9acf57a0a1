// Stand-in for the fork com.facebook.shopee.react's UI constants provider: hands the UI manager's
// constants (its view managers' settings for JavaScript) when they are asked for.
package com.facebook.shopee.react.uimanager;

import com.facebook.shopee.react.bridge.NativeMap;

public interface UIConstantsProvider {
    NativeMap getConstants();
}
