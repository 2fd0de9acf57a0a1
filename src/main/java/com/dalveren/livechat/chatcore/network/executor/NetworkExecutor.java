/*
 * Base class for the endpoint tasks. execute builds and runs the subclass's call on a background
 * thread through RequestCallable, then hands the outcome to the callback on the UI thread through
 * ResultContinuation.
 */
package com.dalveren.livechat.chatcore.network.executor;

import bolts.Task;

import java.io.IOException;

import retrofit2.Call;

public abstract class NetworkExecutor<D, T> {
  /**
   * Holds the call created by the latest execute and is overwritten on each run.
   */
  public Call<NetworkData<T>> call;

  public final void execute(ResultCallback callback, Object request) {
    Task.call(new RequestCallable(this, request, callback), Task.BACKGROUND_EXECUTOR)
        .continueWith(new ResultContinuation(callback, request), Task.UI_THREAD_EXECUTOR);
  }

  public abstract Call<NetworkData<T>> createCall(ResultCallback callback,
      Object request) throws IOException;
}
