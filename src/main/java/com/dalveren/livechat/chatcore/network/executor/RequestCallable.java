/*
 * Runs one request synchronously on the background executor and turns each response outcome into a
 * NetworkData, so the continuation only reads its code, message and data.
 */
package com.dalveren.livechat.chatcore.network.executor;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public final class RequestCallable implements Callable {
  public final NetworkExecutor executor;
  public final Object request;
  public final ResultCallback callback;

  public RequestCallable(NetworkExecutor executor, Object request, ResultCallback callback) {
    this.executor = executor;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final Object call() throws IOException {
    // The call is stored on the executor as its latest call. createCall sits outside the try, so
    // anything it throws faults the task instead of becoming a -99 result.
    Call call = executor.call = executor.createCall(callback, request);
    call.request().headers().toString();
    call.request().url().toString();
    try {
      Response response = call.execute();
      if (response.isSuccessful()) {
        NetworkData body = (NetworkData) response.body();
        // A body code of 0 counts as success, and its data and message are repackaged. A nonzero
        // body code inside an HTTP 200, such as 401, is passed on with the server's message.
        if (body != null && body.getCode() == 0) {
          return new NetworkData<>(body.getData(), body.getMsg());
        } else if (body == null) {
          Objects.toString(call);
          // A 2xx response without a body reports the HTTP status, for example 204, with "No
          // body!".
          return new NetworkData<>(response.code(), "No body!");
        } else {
          body.getCode();
          Objects.toString(body.getData());
          Objects.toString(call);
          return new NetworkData<>(body.getCode(), body.getMsg());
        }
      } else {
        Objects.toString(call);
        // A non-2xx status, for example 500, is reported with a generic message instead of the
        // server's.
        return new NetworkData<>(response.code(), "Network error!");
      }
    } catch (Throwable e) {
      Objects.toString(call);
      // Any throwable from execute or body parsing becomes code -99 with the exception's message,
      // which may be null.
      return new NetworkData<>(-99, e.getMessage());
    }
  }
}
