/*
 * Receives one request outcome on the UI thread: either an error code with a message, or the
 * parsed result.
 */
package com.dalveren.livechat.chatcore.network.executor;

public interface ResultCallback<T> {

  void onFailed(int errCode, String errMsg);

  void onSuccess(T result);
}
