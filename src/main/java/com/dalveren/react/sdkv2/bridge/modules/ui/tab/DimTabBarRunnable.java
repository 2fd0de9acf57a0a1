/*
 * Carries a dim-tab-bar call from the bridge onto the UI thread. TabModule.dimTabBar builds this
 * runnable with the caller's tag, JSON parameters and promise, and then posts it. run checks the
 * tag against the module, decodes the parameters into a DimActionBarRequest, and hands them, the
 * tag and a promise-backed callback to the module's helper. The promise settles either through the
 * helper or directly here.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdkv2.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdkv2.util.JsonUtil2;

public final class DimTabBarRunnable implements Runnable {
    public final Promise promise;
    public final TabModule module;
    public final int reactTag;
    public final String params;

    public DimTabBarRunnable(int reactTag, Promise promise, TabModule module, String params) {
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
            Tracer.begin("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$1", "runnable");
        }
        // The callback is created before the branch so both paths settle the same promise through
        // it.
        PromiseCallback<SimpleResponse> callback = new PromiseCallback<>(promise);
        if (module.isMatchingReactTag(reactTag)) {
            // Parsing happens only after the tag matches, so a call with a mismatched tag never
            // decodes params.
            DimActionBarRequest request = JsonUtil2.fromJson(params, DimActionBarRequest.class);
            // Unlike the other tab runnables, this one also passes the tag on to the helper.
            module.getHelper().dimActionBar(module.getCurrentActivity(), reactTag, request, callback);
        } else {
            // A mismatched tag skips the helper and answers at once with SimpleResponse.with(1).
            callback.resolve(SimpleResponse.with(1));
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$1", "runnable");
        }
    }
}
