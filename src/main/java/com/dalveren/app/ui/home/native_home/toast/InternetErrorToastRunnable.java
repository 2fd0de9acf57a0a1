/*
 * Shows a top popup toast when run. The constructor captures the activity, anchor view and
 * message. run then builds a fresh TopPopupToast and hands those values, with the fixed duration,
 * to TopPopupToast.show. Tracing brackets the show call only when run is called on the main
 * thread.
 */
package com.dalveren.app.ui.home.native_home.toast;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.monitor.trace.Tracer;

public final class InternetErrorToastRunnable implements Runnable {
  public final Activity activity;

  public final View anchorView;

  public final String message;

  public final long duration;

  public InternetErrorToastRunnable(BaseActivity baseActivity, View view, String str) {
    this.activity = baseActivity;
    this.anchorView = view;
    this.message = str;
    // The duration is fixed at 5000 for every instance, and callers have no way to change it.
    this.duration = 5000L;
  }

  @Override
  public final void run() {
    // Tracing is only recorded when running on the main thread.
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin(
          "run",
          "com/dalveren/app/ui/home/native_home/toast/TopPopupToast$Companion$showInternetErrorToast$$inlined$runOnMainThread$1",
          "runnable");
    }
    // A new TopPopupToast is created on every run rather than reused between calls.
    TopPopupToast.show(new TopPopupToast(), this.activity, this.anchorView, this.message, this.duration);
    if (onMainThread) {
      Tracer.end(
          "run",
          "com/dalveren/app/ui/home/native_home/toast/TopPopupToast$Companion$showInternetErrorToast$$inlined$runOnMainThread$1",
          "runnable");
    }
  }
}
