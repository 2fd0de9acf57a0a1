/*
 * Registers the legacy tab bridge under the JavaScript name GATab and supplies a TabHelper from
 * initHelper for each React host activity. The four bridge methods each add the ReactMethod
 * annotation and call the superclass with the same arguments. TabModule2V2 registers under this
 * same name for the v2 bridge.
 */
package com.dalveren.app.react.modules.ui.tab;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.ui.tab.TabHandler;
import com.dalveren.react.sdk.bridge.modules.ui.tab.TabModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

@ReactModule(name = "GATab")
public class TabModule2 extends TabModule {

    public TabModule2(ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    @Override
    public TabHandler initHelper(ReactHostActivity reactHostActivity) {
        // TabHelper declares no fields, so a fresh instance per host activity carries no state
        // between activities.
        return new TabHelper();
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
