/*
 * Receives the loader's callbacks for one loadBundles request and turns the outcome into a single
 * reply on the JavaScript promise. BundleManagerModuleV2 creates it with three values: the joined
 * bundle names, an AtomicReference that holds the resolver, and the parsed request. onSuccess
 * resolves the promise with the request. onFailure resolves it with an error and reports the
 * exception to SafeModeHelper. Both clear the shared reference before resolving, and the other
 * callbacks only write log lines.
 */
package com.dalveren.app.react.modules.app.bundle;

import android.text.TextUtils;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.dalveren.app.react.protocol.BundleLoadRequest;
import com.dalveren.app.safemode.SafeModeHelper;
import com.dalveren.navigator.JsonModel;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public final class BundleLoadListener implements com.ixtefen.reactpush.listener.BundleLoadListener {

    /**
     * Comma-joined bundle names, used only to label log lines.
     */
    public final String joinedBundles;
    /**
     * Holds the resolver until the first success or failure callback takes it, and holds null
     * after that.
     */
    public final AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> promiseRef;
    public final BundleLoadRequest request;
    /**
     * Last progress value that was logged; it starts at 0 and only onProgress changes it.
     */
    public int lastProgress;

    public BundleLoadListener(final String joinedBundles, final AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> promiseRef, final BundleLoadRequest request) {
        this.joinedBundles = joinedBundles;
        this.promiseRef = promiseRef;
        this.request = request;
    }

    @Override
    public final void onSuccess() {
        // The resolver is taken and the reference cleared before resolving, so a later success or
        // failure callback on this reference finds null and skips resolving the promise again.
        PromiseResolver2<DataResponse<JsonModel>> resolver = promiseRef.get();
        promiseRef.set(null);

        if (resolver != null) {
            resolver.resolve(DataResponse.success(request));
        }
        PixelDensity.logger.info("GABundleManager - Success: " + joinedBundles);
    }

    @Override
    public final void onBeginLoading() {
        PixelDensity.logger.info("GABundleManager - onBeginLoading: " + joinedBundles);
    }

    @Override
    public final void onFailure(@NotNull ReactPushException exception) {
        final PromiseResolver2<DataResponse<JsonModel>> resolver = promiseRef.get();
        promiseRef.set(null);
        if (resolver != null) {
            resolver.resolve(DataResponse.error("Failed to load bundles"));
        }
        PixelDensity.logger.info("GABundleManager - Failure: " + joinedBundles);

        // This report runs after the promise has been answered, so the JavaScript side already has
        // its error reply whatever the report does.
        SafeModeHelper.reportReactPushError(exception);
    }

    @Override
    public final void onBeginLoadingPlugins(@NotNull List<String> pluginNames, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
        PixelDensity.logger.info("Begin loading plugins: " + TextUtils.join(", ", pluginNames));
    }

    @Override
    public final void onFirstLoad() {
        PixelDensity.logger.info("GABundleManager - onFirstLoad: " + joinedBundles);
    }

    @Override
    public final void onEndLoading() {
        PixelDensity.logger.info("GABundleManager - onEndLoading: " + joinedBundles);
    }

    @Override
    public final void onManifestLoaded(@NotNull Manifest manifest) {
        PixelDensity.logger.info("GABundleManager - onManifestLoaded: " + manifest.getVersion());
    }

    @Override
    public final void onProgress(int i) {
        // Log only once progress has advanced by at least 5 since the last log
        if (i - lastProgress >= 5) {
            // Example: with lastProgress at 0, calls of 3, 5, 8 and 10 log only 5 and 10, because
            // 3-0 and 8-5 fall short of 5.
            PixelDensity.logger.info("GABundleManager - onProgress: " + i + " for bundles: " + joinedBundles);
            lastProgress = i;
        }
    }
}
