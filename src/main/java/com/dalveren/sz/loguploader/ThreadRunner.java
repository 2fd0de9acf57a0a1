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
    io.reactivex.Observable.create(new com.google.firebase.heartbeatinfo.c(runnable, 1))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new i(), new q());
  }

  @SuppressLint("CheckResult")
  public static void runOnMainThread(Runnable runnable) {
    io.reactivex.Observable.create(new MmsSdkRegistryTask(runnable))
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new i(), new androidx.camera.core.i());
  }
}
