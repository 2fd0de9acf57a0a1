/*
 * Preloads React Native pages into off-screen ReactRootViews and later removes them, answering
 * each JS call through a promise or resolver. preloadReactPage checks, in order, that the activity
 * is alive, that the module is not yet cached, and that the dagger component, push manager and
 * instance manager exist; the first failing check reports a failure and returns. Otherwise it
 * builds a ReactPreloadTask carrying a PreloadCallback, which turns the outcome into an ApiResult.
 * The removal methods share ReactPageCache.pageViews, keyed by module name, with the preload path,
 * and post the unmounting to the UI thread.
 */
package com.dalveren.app.react.modules.app.reactPreload;

import android.content.MutableContextWrapper;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.ReactRootView;
import com.ixtefen.reactpush.listener.ReactPushManager;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.react.ReactLoadCallback;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactPageCache;
import com.dalveren.app.react.ReactPreloadTask;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

import org.jetbrains.annotations.NotNull;

public final class ReactPreloadBridge {

    /**
     * Turns each load outcome into an ApiResult on the given resolver, so the JS caller learns
     * whether the preload ran, failed or was unnecessary.
     */
    public static final class PreloadCallback implements ReactLoadCallback {

        @NotNull
        public final PromiseResolver2<ApiResult<JsonModel>> callback;

        public PreloadCallback(@NotNull PromiseResolver2<ApiResult<JsonModel>> callback) {
            this.callback = callback;
        }

        public final void onAlreadyLoaded() {
            callback.resolve(ApiResult.failureWithCode(2, ""));
        }

        @Override
        public final void onFailed(String message) {
            // A null message becomes the empty string, so the failure result always carries a
            // non-null message.
            callback.resolve(ApiResult.failureWithMessage(message == null ? "" : message));
        }

        @Override
        public final void onSuccess() {
            callback.resolve(ApiResult.success());
        }
    }

    /**
     * preloadProps may be null and is handed to the task unchanged; moduleName is both the cache
     * key checked here and the key given to the load pipeline.
     */
    public static void preloadReactPage(@NotNull ReactActivity3 activity, @NotNull PromiseResolver2<ApiResult<JsonModel>> resolver, @NotNull String moduleName, String preloadProps) {
        PreloadCallback preloadCallback = new PreloadCallback(resolver);
        ArrayMap pageViews = ReactPageCache.pageViews;
        // The root view's context wraps this activity, so a destroyed activity is refused before
        // any other lookup.
        if (activity.isDestroyed()) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "Activity Destroyed");
            return;
        }
        // A module already in the cache is not loaded twice: a second preload of the same name
        // resolves through onAlreadyLoaded without reaching the pipeline.
        if (ReactPageCache.pageViews.get(moduleName) != null) {
            preloadCallback.onAlreadyLoaded();
            return;
        }
        ReactDaggerComponent reactComponent = ReactManager.getInstance().reactComponent;
        if (reactComponent == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "reactComponent is null");
            return;
        }
        ReactPushManager loadPipeline = reactComponent.getReactPushManager();
        if (loadPipeline == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "loadPipeline is null");
            return;
        }
        ReactInstanceManager reactInstanceManager = reactComponent.getReactInstanceManager();
        if (reactInstanceManager == null) {
            ReactPageCache.reportFailure(moduleName, preloadCallback, "reactInstanceManager is null");
        } else {
            // MutableContextWrapper allows its base context to be replaced later, so the root view
            // built here is not bound for good to this activity.
            ReactRootView rootView = new ReactRootView(new MutableContextWrapper(activity));
            ReactPreloadTask reactPreloadTask = new ReactPreloadTask(preloadProps, rootView, reactInstanceManager, moduleName, activity, preloadCallback);
            RnFlowReporter.markSetupTime(false);
            // The result comes back later through preloadCallback, held by the task; nothing in
            // this method waits for the load to finish.
            loadPipeline.load(reactPreloadTask, moduleName);
        }
    }

    /**
     * Drops the module's preloaded root view from the page cache and unmounts its JS app. Resolves
     * the promise with the JSON of an ApiResult: success, or a failure when nothing was preloaded
     * for the module.
     */
    public void removePreloadedReactPage(@NotNull String moduleName, @NotNull Promise promise) {
        // remove both reads and evicts the entry, so a second call for the same name finds null
        // and resolves the "No preloaded page" failure.
        ReactRootView rootView = (ReactRootView) ReactPageCache.pageViews.remove(moduleName);
        if (rootView == null) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage("No preloaded page")));
            return;
        }
        unmount(rootView);
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.success()));
    }

    /**
     * Drops every preloaded root view from the page cache and unmounts their JS apps.
     */
    public void removeAll(@NotNull Promise promise) {
        // Views are unmounted before the map is cleared; unmount only posts a Runnable holding its
        // own view reference, so clearing the map afterwards does not affect that pending work.
        for (Object rootView : ReactPageCache.pageViews.values()) {
            unmount((ReactRootView) rootView);
        }
        ReactPageCache.pageViews.clear();
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.success()));
    }

    /** Unmounting and detaching run on the UI thread, where the root view was attached. */
    private static void unmount(final ReactRootView rootView) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootView.unmountReactApplication();
                // The parent check covers a view that was never attached or is already detached,
                // in which case removeView is skipped.
                if (rootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            }
        });
    }
}
