/*
 * Retrofit call adapter factory that claims methods returning Observable, Flowable, Single or
 * Maybe of a payload type. It builds an RxCallAdapter around the adapter that the
 * ResultCallAdapterFactory gives for that payload. It returns null, so Retrofit can try other
 * factories, for Completable, for other return types, for Response payloads, and whenever the
 * ResultCallAdapterFactory returns null.
 */
package com.dalveren.sz.szhttp.adapter.rx2;

import androidx.annotation.NonNull;

import com.dalveren.sz.szhttp.adapter.CallParameterizedType;
import com.dalveren.sz.szhttp.adapter.ResultCallAdapterFactory;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class RxCallAdapterFactory extends CallAdapter.Factory {
  public final @NonNull ResultCallAdapterFactory adapterFactory;
  public final @NonNull Scheduler scheduler;
  public final boolean isAsync;

  public RxCallAdapterFactory(
      ResultCallAdapterFactory adapterFactory, Scheduler scheduler) {
    this.adapterFactory = adapterFactory;
    this.scheduler = scheduler;
    // Fixed to false, so every adapter built here uses ExecuteObservable and runs the request with
    // execute.
    isAsync = false;
  }

  @Override
  public CallAdapter<?, ?> get(
      Type returnType, Annotation[] annotations, Retrofit retrofit) {
    Class<?> rawType = getRawType(returnType);

    if (rawType == Completable.class) {
      return null;
    }

    boolean isFlowable = rawType == Flowable.class;
    boolean isSingle = rawType == Single.class;
    boolean isMaybe = rawType == Maybe.class;
    if (rawType != Observable.class && !isFlowable && !isSingle && !isMaybe) {
      return null;
    }

    // A raw return type has no payload to adapt. For a raw Single the message reads: Single return
    // type must be parameterized as Single<Foo> or Single<? extends Foo>.
    if (!(returnType instanceof ParameterizedType)) {
      String name =
          isFlowable ? "Flowable" : isSingle ? "Single" : isMaybe ? "Maybe" : "Observable";
      throw new IllegalStateException(name
          + " return type must be parameterized as "
          + name
          + "<Foo> or "
          + name
          + "<? extends Foo>");
    }
    // For Observable<? extends User> this yields User, which is then wrapped in a
    // CallParameterizedType before being offered to the ResultCallAdapterFactory.
    Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
    Class<?> rawObservableType = getRawType(observableType);

    if (rawObservableType == Response.class) {
      return null;
    }

    Type type = new CallParameterizedType(observableType);

    CallAdapter<?, ?> delegate = adapterFactory.get(type, annotations, retrofit);
    return delegate == null
        ? null
        : new RxCallAdapter<>(
            (ResultCallAdapterFactory.ResultCallAdapter) delegate,
            scheduler,
            isAsync,
            isFlowable,
            isSingle,
            isMaybe);
  }
}
