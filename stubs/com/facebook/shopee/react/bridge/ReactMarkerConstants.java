// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.ReactMarkerConstants: the markers the host listens for.
package com.facebook.shopee.react.bridge;

public enum ReactMarkerConstants {
    CREATE_REACT_CONTEXT_START,
    CREATE_REACT_CONTEXT_END,
    REACT_CONTEXT_THREAD_START,
    RUN_JS_BUNDLE_START,
    RUN_JS_BUNDLE_END
}
