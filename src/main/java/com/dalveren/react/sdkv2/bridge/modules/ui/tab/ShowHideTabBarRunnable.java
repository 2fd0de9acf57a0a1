/*
 * Runs a show-or-hide request for the home tab bar on the UI thread for TabModule.showHideTabBar.
 * The runnable holds the tag, raw JSON parameters and promise given at construction. run traces
 * itself when on the main thread and checks the tag with the module. It then either decodes a
 * ShowHideHomeTabBarRequest for the helper or resolves the promise with DataResponse.error().
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdkv2.util.JsonUtil2;

public final class ShowHideTabBarRunnable implements Runnable {
    public final Promise promise;
    public final TabModule module;
    public final int reactTag;
    public final String params;

    public ShowHideTabBarRunnable(int reactTag, Promise promise, TabModule module, String params) {
        this.module = module;
        this.promise = promise;
        this.reactTag = reactTag;
        this.params = params;
    }

    @Override
    public void run() {
        // Tracing is only recorded when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$4", "runnable");
        }
        // One callback wraps the promise and serves both branches; on a match, the helper decides
        // when it settles.
        PromiseCallback<DataResponse> callback = new PromiseCallback<>(promise);
        if (module.isMatchingReactTag(reactTag)) {
            // Decoding happens only after the tag check, so parameters sent with a mismatched tag
            // are never parsed.
            ShowHideHomeTabBarRequest request = JsonUtil2.fromJson(params, ShowHideHomeTabBarRequest.class);
            // The tag is used only for the check and is not passed to the helper.
            module.getHelper()
                    .showHideHomeTabBar(module.getCurrentActivity(), request, callback);
        } else {
            callback.resolve(DataResponse.error());
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$4", "runnable");
        }
    }
}
