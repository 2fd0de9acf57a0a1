package com.dalveren.app.application;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;

import java.util.List;

/**
 * Ignores every callback. Subclasses can override onStart, onError, onCancel and onFinish.
 * onSuccess, onPluginsUpdated and onProgress are final and stay empty.
 */
public class NoOpReactPushListener extends ReactPushListener {
    @Override
    public void onStart() { }

    @Override
    public void onSuccess() { }

    @Override
    public void onError(ReactPushException e) { }

    @Override
    public final void onPluginsUpdated(@NonNull List<String> list,
                  PluginDownloader.ListenerRegistration listenerRegistration, boolean injectTask) { }

    @Override
    public void onCancel() { }

    @Override
    public void onFinish() { }

    @Override
    public final void onProgress(int progress) { }
}
