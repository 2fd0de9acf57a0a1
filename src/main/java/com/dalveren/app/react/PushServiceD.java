package com.dalveren.app.react;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.listener.BundleLoadListener;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

/**
 * The listener of one bundle's update check that BundleNameRunnable starts (the start-up preload of
 * the login page's bundles). Nothing waits on the result, so it only logs how the check ended.
 */
public final class PushServiceD implements BundleLoadListener {

    private static final String TAG = "PushServiceD";

    /**
     * The flag BundleNameRunnable passes for every bundle; nothing in the tree shows what it clears,
     * so it is only kept and logged.
     */
    public final boolean clearCache;

    public PushServiceD(boolean clearCache) {
        this.clearCache = clearCache;
    }

    @Override
    public void onBeginLoading() {
    }

    @Override
    public void onSuccess() {
        android.util.Log.d(TAG, "bundle update checked, clearCache=" + clearCache);
    }

    @Override
    public void onFailure(ReactPushException exception) {
        android.util.Log.w(TAG, "bundle update check failed", exception);
    }

    @Override
    public void onBeginLoadingPlugins(@NonNull List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
    }

    @Override
    public void onFirstLoad() {
    }

    @Override
    public void onEndLoading() {
    }

    @Override
    public void onManifestLoaded(Manifest manifest) {
    }

    @Override
    public void onProgress(int progress) {
    }
}
