/*
 * Adapts a Retrofit call whose body is a Model.Result envelope into an HttpCall that yields the
 * payload of type T. Both enqueue and execute first report the request to the ResponseMarker.
 * Execute then parses on the calling thread, while enqueue passes the Retrofit response or failure
 * to a task run on callbackExecutor. parseResponse accepts only a successful HTTP response whose
 * envelope code is 0, and unpacks its data into responseType. Every other outcome goes through
 * handleError, which feeds the tracker and HttpReporter, before an HttpError is thrown.
 */
package com.dalveren.sz.szhttp.adapter.protobuf;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dalveren.addon.datastore.bridge.react.BridgeTaskRunnable;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.HttpCall;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResponseMarker;
import com.dalveren.sz.szhttp.ResultCallback;
import com.dalveren.sz.szhttp.adapter.HttpReporter;
import com.dalveren.sz.szhttp.dto.Result;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProtoHttpCall<T> implements HttpCall<T> {
  public final Executor callbackExecutor;
  public final Call<Model.Result> delegate;

  // Created when the class is loaded; the instance is not kept.
  static {
    new Gson();
  }

  public final ResponseMarker tracker;
  /**
   * Raw class that the envelope's data is unpacked into; the unchecked cast to T relies on it
   * matching T.
   */
  public final Class responseType;

  public ProtoHttpCall(
      Executor callbackExecutor,
      Call<Model.Result> delegate,
      Class responseType,
      ResponseMarker tracker) {
    this.callbackExecutor = callbackExecutor;
    this.delegate = delegate;
    this.tracker = tracker;
    this.responseType = responseType;
  }

  @Override
  public void enqueue(ResultCallback<T> callback) {
    tracker.requestEnqueue(delegate.request());
    delegate.enqueue(
        new Callback<Model.Result>() {
          @Override
          public void onResponse(
              @NonNull Call<Model.Result> call, @NonNull Response<Model.Result> response) {
            // The response is handled on callbackExecutor rather than on the thread that delivered
            // it; the task receives this call, the response and the caller's callback.
            ExecutorProxy.executeOn(
                new BridgeTaskRunnable(6, ProtoHttpCall.this, response, callback), callbackExecutor);
          }

          @Override
          public void onFailure(@NonNull Call<Model.Result> call, @NonNull Throwable t) {
            ExecutorProxy.executeOn(
                new com.facebook.internal.e(9, this, callback, t), callbackExecutor);
          }
        });
  }

  /**
   * Every outcome throws an HttpError except code 0 with readable data. For example, HTTP 500
   * gives HttpError(response); HTTP 200 with code 3 and a message gives an HttpError built from a
   * Result with err_code 3 and that message; HTTP 200 with no body gives HttpError(response). The
   * outer catch logs every throwable, including those HttpErrors, and rethrows it through
   * HttpError.wrap, so callers only see HttpError.
   */
  public T parseResponse(@NonNull Response<Model.Result> response, ResultCallback<T> callback)
      throws HttpError {
    try {
      if (!isCanceled()) {
        if (!response.isSuccessful()) {
          HttpError httpError = new HttpError(response);
          httpError.request = delegate.request();
          handleError(httpError);
          throw httpError;
        }
        Model.Result body = response.body();
        // A zero code marks success; the callback, when given, is validated before the tracker
        // records the valid response.
        if (body != null && body.getCode() == 0) {
          T t;
          try {
            t = (T) body.getData().unpack(responseType);
          } catch (InvalidProtocolBufferException e) {
            HttpError httpError = HttpError.wrap(e);
            httpError.request = delegate.request();
            handleError(httpError);
            throw httpError;
          }
          if (callback != null) {
            callback.validate();
          }
          tracker.responseValidate();
          return t;
        }
        HttpError httpError;
        if (body != null) {
          Result err = new Result();
          err.err_code = body.getCode();
          err.err_msg = body.getMessage();
          httpError = new HttpError(err);
          httpError.request = delegate.request();
        } else {
          httpError = new HttpError(response);
          httpError.request = delegate.request();
        }
        handleError(httpError);
        throw httpError;
      }
      // A canceled call is reported as an IOException saying Canceled, without the response being
      // inspected.
      HttpError httpError = HttpError.wrap(new IOException("Canceled"));
      httpError.request = delegate.request();
      handleError(httpError);
      throw httpError;
    } catch (Throwable t) {
      SZLogger.logException(t, "ProtoHttpCallImpl#parseResponse", false, false);
      throw HttpError.wrap(t);
    }
  }

  /**
   * Sends the status, error code and message to the tracker and reports the request with the
   * error; each failure path calls this once before throwing.
   */
  public void handleError(HttpError error) {
    tracker.error(error.getResponseCode(), error.getErrorCode(), error.getErrorMessage());
    HttpReporter.reportRequest(delegate.request(), error);
  }

  @Override
  public T execute() throws HttpError {
    Response<Model.Result> response;
    try {
      tracker.requestEnqueue(delegate.request());
      // Failures from the blocking call are wrapped, reported and thrown here, before any parsing.
      response = delegate.execute();
    } catch (Exception e) {
      HttpError httpError = HttpError.wrap(e);
      httpError.request = delegate.request();
      handleError(httpError);
      throw httpError;
    }

    try {
      // The null callback means validate is skipped, so only the tracker sees a successful
      // response.
      return parseResponse(response, null);
    } catch (HttpError error) {
      throw error;
    }
  }

  /**
   * The copy gets a fresh clone of the delegate and shares the executor, response type and tracker
   * with this call.
   */
  @Override
  public HttpCall<T> clone() {
    return new ProtoHttpCall<T>(callbackExecutor, delegate.clone(), responseType, tracker);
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
