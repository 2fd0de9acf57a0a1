package com.dalveren.sz.loguploader.net;

import androidx.camera.camera2.internal.compat.DispatchRunnable2;
import androidx.camera.camera2.internal.TaskDispatcher;

import com.dalveren.sz.loguploader.LogConfigParser;
import com.dalveren.sz.loguploader.ThreadRunner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp calls these on a background thread, and both outcomes are handed to the main thread.
 */
public final class ConfigCallback implements Callback {
    public final ConfigListener listener;

    public ConfigCallback(LogConfigParser listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ConfigListener currentListener = this.listener;
        ThreadRunner.runOnMainThread(new DispatchRunnable2(15, currentListener, e));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            // The body is read here, off the main thread. If reading fails the error is passed
            // to the listener as a failure. Non-2xx bodies are passed on too.
            String result = response.body().string();
            ConfigListener currentListener = this.listener;
            ThreadRunner.runOnMainThread(new TaskDispatcher(14, currentListener, result));
        } catch (Throwable t) {
            onFailure(call, t instanceof IOException ? (IOException) t : new IOException(t));
        }

    }
}
