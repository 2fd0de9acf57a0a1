// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.ReactRoot:
// the root view the instance manager attaches a React application to, told of each stage of its start.
package com.facebook.shopee.react.uimanager;

public interface ReactRoot {
    /** One of React Native's ReactStage values (ON_ATTACH_TO_INSTANCE is 101). */
    void onStage(int stage);
}
