/*
 * Receives the loader's callbacks for one preloadBundle request and turns the outcome into a
 * single reply on the JavaScript promise. It mirrors BundleLoadListener, but it is keyed by one
 * bundle name and returns the BundlePreloadRequest on success. onSuccess and onFailure take the
 * resolver from the shared AtomicReference and clear it before resolving. onFailure also reports
 * the exception to SafeModeHelper, and the other callbacks only write log lines.
 */
package com.dalveren.app.react.modules.app.bundle;

import android.text.TextUtils;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.dalveren.app.react.protocol.BundlePreloadRequest;
import com.dalveren.app.safemode.SafeModeHelper;
import com.dalveren.navigator.JsonModel;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public final class BundlePreloadListener implements com.ixtefen.reactpush.listener.BundleLoadListener {

    /**
     * The single bundle name, used only in log lines.
     */
    public final String bundle;
    /**
     * Shared with BundleManagerModuleV2; it holds the resolver until the first success or failure
     * callback takes it.
     */
    public final AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> promiseRef;
    public final BundlePreloadRequest request;
    /**
     * Last progress value that was logged, starting at 0.
     */
    public int lastProgress;

    public BundlePreloadListener(final String bundle, final AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> promiseRef, final BundlePreloadRequest request) {
        this.bundle = bundle;
        this.promiseRef = promiseRef;
        this.request = request;
    }

    @Override
    public final void onSuccess() {
        // Clearing the reference first means a later success or failure callback on it finds null
        // and does not resolve the promise again.
        PromiseResolver2<DataResponse<JsonModel>> resolver = promiseRef.get();
        promiseRef.set(null);
        if (resolver != null) {
            resolver.resolve(DataResponse.success(request));
        }
        PixelDensity.logger.info("GABundleManager - Success: " + bundle);
    }

    @Override
    public final void onBeginLoading() {
        PixelDensity.logger.info("GABundleManager - onBeginLoading: " + bundle);
    }

    @Override
    public final void onFailure(@NotNull ReactPushException exception) {
        final PromiseResolver2<DataResponse<JsonModel>> resolver = promiseRef.get();
        promiseRef.set(null);
        if (resolver != null) {
            // The reply carries a fixed message, and the exception itself goes only to
            // SafeModeHelper below.
            resolver.resolve(DataResponse.error("Failed to load bundles"));
        }
        PixelDensity.logger.info("GABundleManager - Failure: " + bundle);

        SafeModeHelper.reportReactPushError(exception);
    }

    @Override
    public final void onBeginLoadingPlugins(@NotNull List<String> pluginNames, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
        PixelDensity.logger.info("Begin loading plugins: " + TextUtils.join(", ", pluginNames));
    }

    @Override
    public final void onFirstLoad() {
        PixelDensity.logger.info("GABundleManager - onFirstLoad: " + bundle);
    }

    @Override
    public final void onEndLoading() {
        PixelDensity.logger.info("GABundleManager - onEndLoading: " + bundle);
    }

    @Override
    public final void onManifestLoaded(@NotNull Manifest manifest) {
        // Only the manifest version is logged; the manifest is not kept.
        PixelDensity.logger.info("GABundleManager - onManifestLoaded: " + manifest.getVersion());
    }

    @Override
    public final void onProgress(int i) {
        // Log only once progress has advanced by at least 5 since the last log
        if (i - lastProgress >= 5) {
            // Example: calls of 4, 6, 9 and 11 log only 6 and 11, because 4-0 and 9-6 are below 5;
            // a value that drops below lastProgress logs nothing until progress climbs 5 past
            // lastProgress.
            PixelDensity.logger.info("GABundleManager - onProgress: " + i + " for bundles: " + bundle);
            lastProgress = i;
        }
    }
}
