package com.dalveren.sz.loguploader;

import android.annotation.SuppressLint;

import androidx.camera.camera2.internal.q;

import com.airbnb.android.react.maps.i;

/**
 * Subscriptions are discarded, so queued work cannot be cancelled.
 */
public final class ThreadRunner {
  @SuppressLint("CheckResult")
  public static void runOnIoThread(Runnable runnable) {
    new io.reactivex.internal.operators.observable.c<>(new com.google.firebase.heartbeatinfo.c(runnable, 1))
        .e(io.reactivex.schedulers.Schedulers.b).b(new i(), new q());
  }

  @SuppressLint("CheckResult")
  public static void runOnMainThread(Runnable runnable) {
    new io.reactivex.internal.operators.observable.c<>(new MmsSdkRegistryTask(runnable))
        .e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .b(new i(), new androidx.camera.core.i());
  }
}
