package com.dalveren.sz.szhttp.adapter.wire;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.HttpCall;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResponseMarker;
import com.dalveren.sz.szhttp.ResultCallback;
import com.dalveren.sz.szhttp.adapter.HttpReporter;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a Retrofit call whose body is a Wire message into an HttpCall that yields that message.
 * A successful response with a body succeeds; anything else becomes an HttpError, which the
 * tracker and HttpReporter see. Outcomes of enqueued calls are handed to callbackExecutor.
 */
public final class WireHttpCall<T> implements HttpCall<T> {
  public final Executor callbackExecutor;
  public final Call<T> delegate;
  public final ResponseMarker tracker;

  public WireHttpCall(Executor callbackExecutor, Call<T> delegate, ResponseMarker tracker) {
    this.callbackExecutor = callbackExecutor;
    this.delegate = delegate;
    this.tracker = tracker;
  }

  @Override
  public void enqueue(final ResultCallback<T> callback) {
    tracker.requestEnqueue(delegate.request());
    delegate.enqueue(
        new Callback<T>() {
          @Override
          public void onResponse(@NonNull Call<T> call, @NonNull final Response<T> response) {
            ExecutorProxy.execute(
                new Runnable() {
                  @Override
                  public void run() {
                    if (callback != null) {
                      try {
                        callback.onSuccess(parseResponse(response, callback));
                      } catch (HttpError e) {
                        callback.onError(e);
                      }
                    }
                  }
                },
                callbackExecutor);
          }

          @Override
          public void onFailure(@NonNull Call<T> call, @NonNull final Throwable t) {
            ExecutorProxy.execute(
                new Runnable() {
                  @Override
                  public void run() {
                    if (callback != null) {
                      HttpError error = HttpError.wrap(t);
                      error.request = delegate.request();
                      handleError(error);
                      callback.onError(error);
                    }
                  }
                },
                callbackExecutor);
          }
        });
  }

  /** A canceled call never yields a value. The callback is null on the execute path. */
  public T parseResponse(@NonNull Response<T> response, ResultCallback<T> callback)
      throws HttpError {
    try {
      HttpError httpError;
      if (isCanceled()) {
        httpError = HttpError.wrap(new IOException("Canceled"));
      } else if (!response.isSuccessful() || response.body() == null) {
        httpError = new HttpError(response);
      } else {
        if (callback != null) {
          callback.validate();
        }
        tracker.responseValidate();
        return response.body();
      }
      httpError.request = delegate.request();
      handleError(httpError);
      throw httpError;
    } catch (Throwable t) {
      if (t instanceof HttpError) {
        throw (HttpError) t;
      }
      SZLogger.logException(t, "WireHttpCall#parseResponse", false, false);
      throw HttpError.wrap(t);
    }
  }

  public void handleError(HttpError error) {
    tracker.error(error.getResponseCode(), error.getErrorCode(), error.getErrorMessage());
    HttpReporter.reportRequest(delegate.request(), error);
  }

  @Override
  public T execute() throws HttpError {
    Response<T> response;
    try {
      tracker.requestEnqueue(delegate.request());
      response = delegate.execute();
    } catch (Exception e) {
      HttpError httpError = HttpError.wrap(e);
      httpError.request = delegate.request();
      handleError(httpError);
      throw httpError;
    }
    return parseResponse(response, null);
  }

  /** The copy gets a fresh delegate and shares the executor and tracker with this call. */
  @Override
  public HttpCall<T> clone() {
    return new WireHttpCall<T>(callbackExecutor, delegate.clone(), tracker);
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override
  public boolean isCanceled() {
    return delegate.isCanceled();
  }
}
