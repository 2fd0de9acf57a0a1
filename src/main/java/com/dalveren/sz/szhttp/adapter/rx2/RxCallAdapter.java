package com.dalveren.sz.szhttp.adapter.rx2;

import com.dalveren.sz.szhttp.adapter.ResultCallAdapterFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.h;

import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.v;

/**
 * Wraps the HttpCall from the delegate adapter in an RxJava type chosen by the flags. The flags
 * are checked in order and the first one set wins.
 */
public final class RxCallAdapter<R> implements CallAdapter<R, Object> {

  public final CallAdapter<R, ?> delegateAdapter;
  public final Type responseType;
  public final Scheduler scheduler;
  public final boolean isAsync;
  public final boolean isFlowable;
  public final boolean isSingle;
  public final boolean isMaybe;
  public final boolean isCompletable;

  public RxCallAdapter(
      ResultCallAdapterFactory.ResultCallAdapter callAdapter,
      Scheduler scheduler,
      boolean isAsync,
      boolean isFlowable,
      boolean isSingle,
      boolean isMaybe) {
    this.delegateAdapter = callAdapter;
    this.responseType = callAdapter.a();
    this.scheduler = scheduler;
    this.isAsync = isAsync;
    this.isFlowable = isFlowable;
    this.isSingle = isSingle;
    this.isMaybe = isMaybe;
    this.isCompletable = false;
  }

  @Override
  public Type a() {
    return responseType;
  }

  @Override
  public Object b(v call) {
    com.dalveren.sz.szhttp.HttpCall<R> httpCall =
        (com.dalveren.sz.szhttp.HttpCall<R>) delegateAdapter.b(call);

    Observable<?> observable;
    // isAsync chooses a callback-driven enqueue over a blocking execute on the subscribing thread.
    if (isAsync) {
      observable = new CallEnqueueObservable<>(httpCall);
    } else {
      observable = new ExecuteObservable<>(httpCall);
    }

    if (scheduler != null) {
      observable = observable.e(scheduler);
    }
    if (isFlowable) {
      return Observable.f(BackpressureStrategy.LATEST);
    }
    if (isSingle) {
      return new h<>(observable);
    }
    if (isMaybe) {
      return new io.reactivex.internal.operators.observable.g<>(observable);
    }
    if (isCompletable) {
      return new io.reactivex.internal.operators.observable.d<>(observable);
    }
    return observable;
  }
}
