/*
 * Runs a Runnable once through an RxJava Observable built from MmsSdkRegistryTask, subscribed
 * either on the IO scheduler or on the Android main thread. Emitted items are ignored, and errors
 * go to the given error consumer.
 */
package com.dalveren.sz.loguploader;

import android.annotation.SuppressLint;

import androidx.camera.camera2.internal.IoThreadErrorConsumer;

import io.reactivex.internal.functions.Functions;

public final class ThreadRunner {
  @SuppressLint("CheckResult")
  public static void runOnIoThread(Runnable runnable) {
    // The Disposable is dropped, which is what the CheckResult suppression covers, so the work
    // cannot be cancelled.
    io.reactivex.Observable.create(new MmsSdkRegistryTask(runnable))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(Functions.emptyConsumer(), new IoThreadErrorConsumer());
  }

  @SuppressLint("CheckResult")
  public static void runOnMainThread(Runnable runnable) {
    io.reactivex.Observable.create(new MmsSdkRegistryTask(runnable))
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Functions.emptyConsumer(), new androidx.camera.core.i());
  }
}
