/*
 * Callback with one no-argument method that signals success.
 */
package com.dalveren.threadpool;

public interface SuccessCallback<T>
{

  void onSuccess();
}
