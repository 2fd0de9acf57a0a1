/*
 * ResultCallback for the speed-test address request that forwards results to a NetworkDetectTask
 * listener. Success hands the model to a DetectResultHandler on the a_2.n() pool. An HTTP error
 * calls the listener's onFailure directly on the calling thread.
 */
package com.dalveren.sz.networkmonitor.api;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.networkmonitor.task.NetworkDetectTask;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResultCallback;

import java.util.concurrent.ThreadPoolExecutor;

public final class NetworkDetectGetter implements ResultCallback {
    public final DetectCallback callback;

    public NetworkDetectGetter(NetworkDetectTask.DetectResultListener callback) {
        this.callback = callback;
    }


    @Override
    public final void validate() {
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result passes through the cast and becomes a failure in DetectResultHandler.
        NetworkDetectResModel data = (NetworkDetectResModel) result;
        ThreadPoolExecutor analysisThreadPool = androidx.appcompat.a_2.n();
        ThreadPoolProxy.executeOn(new DetectResultHandler(this, data), analysisThreadPool);
    }

    @Override
    public final void onError(HttpError error) {
        NetworkLogger.logDebug("NetworkDetectGetter", "getDetectData onFailure");
        ((NetworkDetectTask.DetectResultListener) callback).onFailure();
    }
}
