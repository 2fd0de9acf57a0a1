/*
 * Wraps a Retrofit call whose body is a Result envelope and unwraps it into the payload type,
 * turning each non-success into an HttpError. Both enqueue and execute end in parseResponse. It
 * checks cancellation, the HTTP status and the envelope's err_code, and returns data only when
 * err_code is 0. Each failure path inside parseResponse attaches the delegate's request to the
 * error and passes it through reportError before throwing. Asynchronous results reach the callback
 * through ExecutorProxy on the callback executor, not on Retrofit's callback thread.
 */
package com.dalveren.sz.szhttp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.HttpCall;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResponseMarker;
import com.dalveren.sz.szhttp.ResultCallback;
import com.dalveren.sz.szhttp.dto.Result;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultCall<T> implements HttpCall<T> {

    private static final Gson gson = new Gson();

    /**
     * Executor handed to ExecutorProxy for both the success and the failure runnable.
     */
    public final Executor callbackExecutor;
    /**
     * Underlying Retrofit call; cancel, isCanceled and request all go straight to it.
     */
    public final Call<Result<T>> delegate;
    public final ResponseMarker reporter;

    public ResultCall(Executor callbackExecutor,
                      Call<Result<T>> delegate,
                      ResponseMarker reported) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
        this.reporter = reported;
    }

    @Override
    public final void enqueue(final ResultCallback<T> callback) {
        // Builds the underlying request before dispatching
        delegate.request();
        delegate.enqueue(new Callback<Result<T>>() {

            @Override
            public final void onResponse(@NonNull final Call<Result<T>> call,
                                         @NonNull final Response<Result<T>> response) {
                // Parsing happens inside the posted runnable, so validate, onSuccess and onError
                // all run on the callback executor.
                ExecutorProxy.execute(new Runnable() {

                    @Override
                    public void run() {
                        // With a null callback the request still runs, but the response is never
                        // parsed.
                        if (callback != null) {
                            try {
                                callback.onSuccess(parseResponse(response, callback));
                            } catch (HttpError e) {
                                callback.onError(e);
                            }
                        }
                    }
                }, callbackExecutor);
            }

            @Override
            public final void onFailure(@NonNull final Call<Result<T>> call, @NonNull final Throwable t) {
                ExecutorProxy.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            // Transport failures skip reportError and reach the callback directly
                            // as a wrapped HttpError.
                            callback.onError(HttpError.wrap(t));
                        }
                    }
                }, callbackExecutor);
            }
        });
    }

    public final T parseResponse(@NonNull Response<Result<T>> response, ResultCallback<T> callback) throws HttpError {
        try {
            // A call cancelled after its response arrived still fails here, with an error built
            // from an IOException whose message is Canceled.
            if (!this.isCanceled()) {
                if (response.isSuccessful()) {
                    Result<T> t = response.body();
                    // Success needs a 2xx status plus a non-null body whose err_code is 0. A 200
                    // response carrying err_code 1001 becomes an HttpError built from the
                    // envelope.
                    if (t != null && t.err_code == 0) {
                        if (callback != null) {
                            // validate runs before data is returned. An HttpError it throws
                            // propagates unchanged, while other throwables are logged and wrapped
                            // by the catch below.
                            callback.validate();
                        }
                        return t.data;
                    } else {
                        // A null body on a 2xx status builds the error from the raw response;
                        // otherwise it is built from the envelope.
                        final HttpError error = t == null ?
                                new HttpError(response) :
                                new HttpError(t);
                        error.request = delegate.request();
                        reportError(HttpReporter.getRequest(response), error);
                        throw error;
                    }
                } else {
                    final HttpError error = new HttpError(response);
                    error.request = delegate.request();
                    reportError(HttpReporter.getRequest(response), error);
                    throw error;
                }
            } else {
                final IOException ex = new IOException("Canceled");
                final HttpError error = HttpError.wrap(ex);
                error.request = delegate.request();
                reportError(HttpReporter.getRequest(response), error);
                throw error;
            }
        }  catch (Throwable e) {
            // HttpErrors built above are rethrown as they are. Anything else is logged under this
            // method's tag and wrapped.
            if (e instanceof HttpError) {
                throw e;
            }
            SZLogger.logException(e, "HttpCallImpl#parseResponse", false, false);
            throw HttpError.wrap(e);
        }
    }

    public final void reportError(@Nullable final Request request, @NonNull final HttpError error) {
        // Error details are read before the report is sent
        error.getResponseCode();
        error.getErrorCode();
        error.getErrorMessage();
        HttpReporter.reportRequest(request, error);
    }

    @Override
    public final T execute() throws HttpError {
        Response<Result<T>> response;
        try {
            delegate.request();
            response = delegate.execute();
        } catch (Exception e) {
            HttpError error = HttpError.wrap(e);
            error.request = delegate.request();
            reportError(delegate.request(), error);
            throw error;
        }
        T result = null;
        try {
            result = parseResponse(response, null);
        } catch (HttpError error) {
            throw error;
        }
        return result;
    }

    @Override
    public final HttpCall<T> clone() {
        // The clone gets its own copy of the delegate, so it can be run again.
        return new ResultCall<>(callbackExecutor, delegate.clone(), reporter);
    }

    @Override
    public final void cancel() {
        // Cancelling after a response has arrived but before it is parsed still makes
        // parseResponse throw the Canceled error.
        delegate.cancel();
    }

    @Override
    public final boolean isCanceled() {
        return delegate.isCanceled();
    }
}
