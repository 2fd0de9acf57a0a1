/*
 * Switches a tab icon on the UI thread on behalf of TabModule.switchTabIcon. Construction only
 * stores the tag, JSON parameters, promise and owning module. All work happens in run, which
 * brackets itself with Tracer.begin and Tracer.end when on the main thread. On a tag match, the
 * parameters become a SwitchTabIconRequest, and the helper receives the current activity and a
 * fresh promise callback.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.SwitchTabIconRequest;
import com.dalveren.react.sdkv2.util.JsonUtil2;

public final class SwitchTabIconRunnable implements Runnable {
    public final Promise promise;
    public final TabModule module;
    public final int reactTag;
    public final String params;

    public SwitchTabIconRunnable(int reactTag, Promise promise, TabModule module, String params) {
        this.module = module;
        this.reactTag = reactTag;
        this.params = params;
        this.promise = promise;
    }

    @Override
    public void run() {
        // Tracing is only recorded when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$3", "runnable");
        }
        // The promise reaches the helper only on a matching tag. Otherwise this run resolves
        // DataResponse.error().
        if (module.isMatchingReactTag(reactTag)) {
            // Decoding waits until after the tag check, so parameters sent with a mismatched tag
            // are never parsed.
            SwitchTabIconRequest request = JsonUtil2.fromJson(params, SwitchTabIconRequest.class);
            module.getHelper()
                    .switchTabIcon(module.getCurrentActivity(), request, new PromiseCallback<>(promise));
        } else {
            // This callback is built only on this branch, so the helper and this line never both
            // wrap the same run's promise.
            new PromiseCallback<DataResponse>(promise).resolve(DataResponse.error());
        }
        // The end call uses the same label and thread test as the begin call, so it mirrors the
        // begin recorded above.
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/react/sdkv2/bridge/modules/ui/tab/TabModule$3", "runnable");
        }
    }
}
