package com.dalveren.app.react.modules.app.reactPreload;

import android.content.MutableContextWrapper;
import android.util.ArrayMap;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.ixtefen.reactpush.listener.PushServiceD;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.react.ReactLoadCallback;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactPageCache;
import com.dalveren.app.react.ReactPreloadTask;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

import org.jetbrains.annotations.NotNull;

public final class ReactPreloadBridge {

    /**
     * Maps each preload outcome onto an ApiResult and resolves it through the wrapped resolver.
     */
    public static final class PreloadCallback implements ReactLoadCallback {

        @NotNull
        public final PromiseResolver2<ApiResult<JsonModel>> callback;

        public PreloadCallback(@NotNull PromiseResolver2<ApiResult<JsonModel>> callback) {
            this.callback = callback;
        }

        public final void onAlreadyLoaded() {
            // Code 2 tells the caller the module already has a cached root view, as opposed to a
            // generic failure.
            callback.resolve(ApiResult.failureWithCode(2, ""));
        }

        @Override
        public final void onFailed(String message) {
            // A null message becomes an empty string, so the failure result never carries null.
            callback.resolve(ApiResult.failureWithMessage(message == null ? "" : message));
        }

        @Override
        public final void onSuccess() {
            callback.resolve(ApiResult.success());
        }
    }

    /**
     * Checks run in order and stop at the first one that fails. Each failure is reported with the
     * module name and a reason.
     */
    public static void preloadReactPage(@NotNull ReactActivity3 activity, @NotNull PromiseResolver2<ApiResult<JsonModel>> resolver, @NotNull String moduleName, String preloadProps) {
        PreloadCallback preloadCallback = new PreloadCallback(resolver);
        ArrayMap pageViews = ReactPageCache.pageViews;
        if (activity.isDestroyed()) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "Activity Destroyed");
            return;
        }
        // A module that already has an entry in the page cache is not preloaded again.
        if (ReactPageCache.pageViews.get(moduleName) != null) {
            preloadCallback.onAlreadyLoaded();
            return;
        }
        ReactDaggerComponent reactComponent = ReactManager.getInstance().reactComponent;
        if (reactComponent == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "reactComponent is null");
            return;
        }
        PushServiceD loadPipeline = reactComponent.getReactPushManager();
        if (loadPipeline == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "loadPipeline is null");
            return;
        }
        ReactInstanceManager reactInstanceManager = reactComponent.getReactInstanceManager();
        if (reactInstanceManager == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "reactInstanceManager is null");
        } else {
            // MutableContextWrapper allows the base context to be replaced later, so the root view
            // is not fixed to this activity.
            ReactRootView rootView = new ReactRootView(new MutableContextWrapper(activity));
            ReactPreloadTask reactPreloadTask = new ReactPreloadTask(preloadProps, rootView, reactInstanceManager, moduleName, activity, preloadCallback);
            // Setup time is marked just before the load pipeline starts.
            RnFlowReporter.markSetupTime(false);
            loadPipeline.load(reactPreloadTask, moduleName);
        }
    }
}
