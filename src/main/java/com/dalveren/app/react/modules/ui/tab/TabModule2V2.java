/*
 * Registers the v2 tab bridge under the JavaScript name GATab, the same name TabModule2 uses, and
 * returns a TabHelperV2 from initHelper for each React host activity. Its dim, animation query,
 * tab bar and icon methods carry the ReactMethod annotation and forward their arguments untouched
 * to the v2 base module.
 */
package com.dalveren.app.react.modules.ui.tab;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdkv2.bridge.modules.ui.tab.TabHelper;
import com.dalveren.react.sdkv2.bridge.modules.ui.tab.TabModule;

@ReactModule(name = "GATab")
public class TabModule2V2 extends TabModule {

    public TabModule2V2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public TabHelper initHelper(ReactHostActivity reactHostActivity) {
        // Returns the v2 helper, whose types match the v2 base module's TabHelper rather than the
        // legacy TabHandler.
        return new TabHelperV2();
    }

    @Override
    @ReactMethod
    public void dimTabBar(int instanceId, String params, Promise promise) {
        super.dimTabBar(instanceId, params, promise);
    }

    @Override
    @ReactMethod
    public void isShowingAnimation(int instanceId, String params, Promise promise) {
        super.isShowingAnimation(instanceId, params, promise);
    }

    @Override
    @ReactMethod
    public void showHideTabBar(int instanceId, String params, Promise promise) {
        super.showHideTabBar(instanceId, params, promise);
    }

    @Override
    @ReactMethod
    public void switchTabIcon(int instanceId, String params, Promise promise) {
        super.switchTabIcon(instanceId, params, promise);
    }
}
