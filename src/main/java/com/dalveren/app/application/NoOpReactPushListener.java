package com.dalveren.app.application;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

/**
 * Ignores every callback. Subclasses can override onBeginLoading, onSuccess, onFailure, onFirstLoad
 * and onEndLoading. onBeginLoadingPlugins and onProgress are final and stay empty.
 */
public class NoOpReactPushListener extends ReactPushListener {
    @Override
    public void onBeginLoading() { }

    @Override
    public void onSuccess() { }

    @Override
    public void onFailure(ReactPushException e) { }

    @Override
    public final void onBeginLoadingPlugins(@NonNull List<String> list,
                  PluginDownloader.ListenerRegistration listenerRegistration, boolean injectTask) { }

    @Override
    public void onFirstLoad() { }

    @Override
    public void onEndLoading() { }

    @Override
    public final void onProgress(int progress) { }
}
