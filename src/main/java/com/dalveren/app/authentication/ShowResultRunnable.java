/*
 * VerifyCallback.onSuccess posts this when success arrives off the main thread. It calls
 * AuthenticationActivity.completeFlow for the held activity, bracketed by Tracer calls only when
 * it really runs on the main looper.
 */
package com.dalveren.app.authentication;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class ShowResultRunnable implements Runnable {
  public final AuthenticationActivity activity;

  public ShowResultRunnable(AuthenticationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run",
          "com/dalveren/app/authentication/AuthenticationActivity$handleEnterShopeePay$1$onSuccess$6$onSuccess$$inlined$runOnMainThread$1",
          "runnable");
    }
    // Same call that VerifyCallback makes inline when it is already on the main thread.
    AuthenticationActivity.completeFlow(activity);
    if (isMainThread) {
      Tracer.end("run",
          "com/dalveren/app/authentication/AuthenticationActivity$handleEnterShopeePay$1$onSuccess$6$onSuccess$$inlined$runOnMainThread$1",
          "runnable");
    }
  }
}
