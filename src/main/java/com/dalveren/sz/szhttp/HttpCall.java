package com.dalveren.sz.szhttp;

/**
 * A simple HTTP call abstraction to run synchronous and asynchronous http call.
 *
 * @param <T> types of response.
 */
public interface HttpCall<T> {

    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in
     * error.
     *
     * @return the transform result from the response.
     * @throws HttpError if the request could not be executed due to cancellation, a connectivity
     *     problem, or timeout.
     */
    T execute() throws HttpError;

    /**
     * Asynchronously send the request and notify {@code ResultCallback} of its response or if an
     * error occurred.
     *
     * @param cb notify the result.
     */
    void enqueue(ResultCallback<T> cb);

    /**
     * Cancels the request.
     */
    void cancel();

    /**
     * Returns {@code true} if this call has been canceled.
     *
     * @return Whether the call has been canceled.
     */

    boolean isCanceled();

    /**
     * @return a cloned instance for current {@linkplain HttpCall}.
     */
    HttpCall<T> clone();
}
