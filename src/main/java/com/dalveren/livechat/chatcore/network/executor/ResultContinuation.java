/*
 * Runs on the UI thread after RequestCallable and routes its NetworkData to onFailed or onSuccess.
 * tag is the original request object.
 */
package com.dalveren.livechat.chatcore.network.executor;

import bolts.Continuation;
import bolts.Task;

import java.util.Objects;

public final class ResultContinuation implements Continuation {
  public final ResultCallback callback;
  public final Object tag;

  public ResultContinuation(ResultCallback callback, Object tag) {
    this.callback = callback;
    this.tag = tag;
  }

  @Override
  public final Object then(Task task) {
    ResultCallback resultCallback = callback;
    Object tag = this.tag;
    // A faulted task, for example when createCall threw, yields a null result, which is reported
    // as -99 "no result".
    NetworkData result = (NetworkData) task.getResult();
    // With a null callback the outcome is dropped without notice.
    if (resultCallback != null) {
      if (result == null) {
        resultCallback.onFailed(-99, "no result");
        Objects.toString(tag);
      } else if (result.hasError()) {
        resultCallback.onFailed(result.code, result.msg);
        Objects.toString(tag);
        Objects.toString(result.data);
      } else {
        resultCallback.onSuccess(result.data);
        Objects.toString(tag);
        Objects.toString(result.data);
      }
    }
    return null;
  }
}
