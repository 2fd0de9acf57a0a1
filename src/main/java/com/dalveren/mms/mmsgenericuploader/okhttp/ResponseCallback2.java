/*
 * Hands the outcome of an enqueued OkHttp call back to a blocked thread: onFailure stores the
 * IOException in errors[0], onResponse stores the Response in responses[0], and both then wake
 * every thread waiting on lock. The caller shares these arrays and the lock.
 */
package com.dalveren.mms.mmsgenericuploader.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback2 implements Callback {

  public final Throwable[] errors;
  public final Object lock;
  public final Response[] responses;

  public ResponseCallback2(Throwable[] errors, Object lock, Response[] responses) {
    this.errors = errors;
    this.lock = lock;
    this.responses = responses;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    errors[0] = e;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    responses[0] = response;
    synchronized (lock) {
      lock.notifyAll();
    }
  }
}
