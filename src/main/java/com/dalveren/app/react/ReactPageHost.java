/*
 * Contract for a screen hosting a React page, usable as a back-button handler by both React
 * packages. requestModule takes the H5 flag first, while findModule takes it last.
 */
package com.dalveren.app.react;

import android.app.Activity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ModulePromise;

public interface ReactPageHost extends DefaultHardwareBackBtnHandler,
    com.facebook.shopee.react.modules.core.DefaultHardwareBackBtnHandler {
    int getReactTag();
    BaseModule getBaseModule();
    void requestModule(boolean isH5, String token, ModulePromise promise);
    ModulePromise findModule(String token, boolean isH5);
    Activity getContext();
}
