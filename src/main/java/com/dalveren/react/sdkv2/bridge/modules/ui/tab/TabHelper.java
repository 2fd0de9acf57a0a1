/*
 * Abstract contract for the tab bar work that TabModule and its runnables delegate on the UI
 * thread. Each operation receives the current activity and reports through a PromiseCallback
 * wrapping the bridge promise. An implementation therefore settles the JavaScript promise by
 * resolving that callback. Only dimActionBar also receives the react tag.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import android.app.Activity;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdkv2.bridge.protocol.ShowAnimationInTabResponse;
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdkv2.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdkv2.bridge.protocol.SwitchTabIconRequest;

public abstract class TabHelper extends ModuleHelper {
    /**
     * Takes no request object; the module calls it without decoding any parameters.
     */
    public abstract void isShowingAnimation(Activity currentActivity, PromiseCallback<DataResponse<ShowAnimationInTabResponse>> promise);

    public abstract void switchTabIcon(Activity currentActivity, SwitchTabIconRequest params, PromiseCallback<DataResponse> promise);

    public abstract void dimActionBar(Activity currentActivity, int reactTag, DimActionBarRequest params, PromiseCallback<SimpleResponse> promise);

    public abstract void showHideHomeTabBar(Activity currentActivity, ShowHideHomeTabBarRequest request, PromiseCallback<DataResponse> promise);
}
