/*
 * Bridges an asynchronous OkHttp call to a SettableFuture: a failure sets its exception and a
 * response completes it.
 */
package com.dalveren.sz.loadtask.datasource;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallbackAdapter implements Callback {

    public final SettableFuture future;

    public ResponseCallbackAdapter(SettableFuture future) {
        this.future = future;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException exception) {
        future.setException(exception);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // If the future is already done, e.g. cancelled, set returns false and the response is
        // closed here because nobody will read it.
        if (!future.set(response)) {
            response.close();
        }
    }

}
