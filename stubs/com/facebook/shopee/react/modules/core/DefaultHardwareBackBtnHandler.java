// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler: runs the host's own back press.
package com.facebook.shopee.react.modules.core;

import com.facebook.react.modules.core.*;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
