// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.common.LifecycleState: the host's state an instance starts in.
package com.facebook.shopee.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
