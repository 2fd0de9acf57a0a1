/*
 * Wraps the HttpCall produced by the delegate ResultCallAdapter in an RxJava 2 type chosen by the
 * flags. It builds an enqueue-based or execute-based Observable, optionally subscribed on the
 * scheduler, then converts it to Flowable, Single or Maybe when the matching flag is set.
 */
package com.dalveren.sz.szhttp.adapter.rx2;

import com.dalveren.sz.szhttp.adapter.ResultCallAdapterFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Call;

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
    this.responseType = callAdapter.responseType();
    this.scheduler = scheduler;
    this.isAsync = isAsync;
    this.isFlowable = isFlowable;
    this.isSingle = isSingle;
    this.isMaybe = isMaybe;
    this.isCompletable = false;
  }

  @Override
  public Type responseType() {
    return responseType;
  }

  @Override
  public Object adapt(Call<R> call) {
    // The delegate adapter must return an HttpCall; any other result makes this cast throw
    // ClassCastException.
    com.dalveren.sz.szhttp.HttpCall<R> httpCall =
        (com.dalveren.sz.szhttp.HttpCall<R>) delegateAdapter.adapt(call);

    Observable<?> observable;
    if (isAsync) {
      observable = new CallEnqueueObservable<>(httpCall);
    } else {
      observable = new ExecuteObservable<>(httpCall);
    }

    if (scheduler != null) {
      observable = observable.subscribeOn(scheduler);
    }
    // The flags are checked in this order and the first one set wins. Flowable keeps only the
    // latest item under backpressure, Single fails if no item arrives, and Maybe completes empty
    // in that case.
    if (isFlowable) {
      return observable.toFlowable(BackpressureStrategy.LATEST);
    }
    if (isSingle) {
      return observable.singleOrError();
    }
    if (isMaybe) {
      return observable.singleElement();
    }
    if (isCompletable) {
      return observable.ignoreElements();
    }
    return observable;
  }
}
