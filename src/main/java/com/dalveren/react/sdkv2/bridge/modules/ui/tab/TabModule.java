/*
 * Exposes tab bar operations to JavaScript as the native module named GATab. Each bridge method
 * receives a react tag, a JSON parameter string and a promise, and posts a runnable to the UI
 * thread via UiThreadUtil.runOnUiThread. The method therefore returns before the work finishes,
 * and the result arrives later through the promise. The runnables check the tag with
 * isMatchingReactTag and, on a match, pass the work to the TabHelper from getHelper. Otherwise
 * they resolve an error response themselves.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UiThreadUtil;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.ShowAnimationInTabResponse;

@ReactModule(name = TabModule.NAME)
public abstract class TabModule extends ReactBaseModule<TabHelper> {
    /**
     * Returned by getName and used in the ReactModule annotation, so JavaScript looks the module
     * up under this name.
     */
    public static final String NAME = "GATab";

    @Override
    public String getName() {
        return NAME;
    }

    public TabModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The helper runs on the UI thread, and only when isMatchingReactTag accepts reactTag; another
     * tag resolves DataResponse.error().
     */
    @ReactMethod
    public void isShowingAnimation(final int reactTag, String params, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracing is only recorded when running on the main thread
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$2", "runnable");
                }
                if (isMatchingReactTag(reactTag)) {
                    getHelper().isShowingAnimation(getCurrentActivity(),
                            new PromiseCallback<DataResponse<ShowAnimationInTabResponse>>(promise));
                } else {
                    // The raw DataResponse type lets the error response go to the same promise
                    // that the helper branch would fill with a typed response.
                    new PromiseCallback<DataResponse>(promise).resolve(DataResponse.error());
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$2", "runnable");
                }
            }
        });
    }

    @ReactMethod
    public void switchTabIcon(final int reactTag, String params, final Promise promise) {
        // Each call builds a new runnable holding its own tag, params and promise, so queued calls
        // do not share state.
        UiThreadUtil.runOnUiThread(new SwitchTabIconRunnable(reactTag, promise, this, params));
    }

    @ReactMethod
    public void dimTabBar(final int reactTag, String params, final Promise promise) {
        // The dim runnable resolves SimpleResponse rather than DataResponse, so JavaScript sees a
        // different response shape from this method.
        UiThreadUtil.runOnUiThread(new DimTabBarRunnable(reactTag, promise, this, params));
    }

    @ReactMethod
    public void showHideTabBar(int reactTag, String params, final Promise promise) {
        // The tag parameter is not final here, since the runnable copies it into a field instead
        // of capturing it.
        UiThreadUtil.runOnUiThread(new ShowHideTabBarRunnable(reactTag, promise, this, params));
    }
}
