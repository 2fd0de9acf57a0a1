// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.ReactInstanceEventListener: told when a React context is ready.
package com.facebook.shopee.react;

import com.facebook.react.*;

import com.facebook.shopee.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
