package com.dalveren.app.application.shopeetask;

import androidx.annotation.NonNull;

import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

/**
 * Listens to the start-up's load of the home page's bundles: once they are ready, the React context
 * is started (unless it already is), so the home page opens without waiting for it. Each step is
 * logged.
 */
public final class HomeBundlePushTask extends ReactPushListener {
    public final ReactDaggerComponent component;

    public HomeBundlePushTask(ReactDaggerComponent component) {
        this.component = component;
    }

    @Override
    public void onBeginLoading() {
        SpLoggerHelper.log("[HomeBundlePush] begin loading", null);
    }

    @Override
    public void onSuccess() {
        SpLoggerHelper.log("[HomeBundlePush] home bundles ready", null);
        com.facebook.react.ReactInstanceManager manager = component.getReactInstanceManager();
        if (manager != null && manager.getCurrentReactContext() == null && !manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
    }

    @Override
    public void onFailure(ReactPushException exception) {
        SpLoggerHelper.log("[HomeBundlePush] failed: " + exception, null);
    }

    @Override
    public void onBeginLoadingPlugins(@NonNull List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
        SpLoggerHelper.log("[HomeBundlePush] loading plugins " + bundles + (isRetry ? " (retry)" : ""), null);
    }

    @Override
    public void onFirstLoad() {
    }

    @Override
    public void onEndLoading() {
        SpLoggerHelper.log("[HomeBundlePush] end loading", null);
    }

    @Override
    public void onProgress(int progress) {
    }
}
