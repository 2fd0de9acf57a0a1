/*
 * Turns an HttpCall into an Observable that runs the request asynchronously through enqueue and
 * emits one value then completes, or emits one error. Each subscription gets its own observer that
 * acts as both the downstream's Disposable and the call's ResultCallback, so disposing cancels
 * only the call that subscription started.
 */
package com.dalveren.sz.szhttp.adapter.rx2;

import com.dalveren.sz.szhttp.HttpCall;
import com.dalveren.sz.szhttp.HttpError;
import com.dalveren.sz.szhttp.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallEnqueueObservable<T> extends Observable<T> {
  public final HttpCall<T> originalCall;

  public CallEnqueueObservable(HttpCall<T> originalCall) {
    this.originalCall = originalCall;
  }

  @Override
  public void subscribeActual(final Observer<? super T> observer) {
    // Clone the call for each new observer.
    HttpCall<T> call = originalCall.clone();
    final CallEnqueueObserver<T> parent = new CallEnqueueObserver<>(call, observer);

    // The observer may dispose inside onSubscribe; checking afterwards means no request is sent in
    // that case.
    observer.onSubscribe(parent);
    if (parent.disposed) {
      return;
    }

    call.enqueue(parent);
  }

  public static final class CallEnqueueObserver<T> implements Disposable, ResultCallback<T> {
    public final HttpCall<?> call;
    public final Observer<? super T> downstream;
    public volatile boolean disposed;
    public boolean terminated = false;

    public CallEnqueueObserver(HttpCall<?> call, Observer<? super T> observer) {
      this.call = call;
      downstream = observer;
    }

    @Override
    public void dispose() {
      disposed = true;
      call.cancel();
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }

    @Override
    public void onError(HttpError throwable) {
      // Disposing cancels the call, so the error of a canceled call is dropped instead of reaching
      // a disposed observer. An exception thrown by the downstream's onError is combined with the
      // original and sent to RxJavaPlugins.
      if (call.isCanceled()) {
        return;
      }
      try {
        downstream.onError(throwable);
      } catch (Throwable inner) {
        androidx.appcompat.d.q(inner);
        RxJavaPlugins.onError(new CompositeException(throwable, inner));
      }
    }

    @Override
    public void onSuccess(T response) {
      if (disposed) {
        return;
      }
      try {
        downstream.onNext(response);
        if (!disposed) {
          // Set before onComplete, so an exception thrown from onComplete goes to RxJavaPlugins
          // instead of causing a second terminal event through onError.
          terminated = true;
          downstream.onComplete();
        }
      } catch (Throwable t) {
        androidx.appcompat.d.q(t);
        if (terminated) {
          RxJavaPlugins.onError(t);
        } else if (!disposed) {
          try {
            downstream.onError(t);
          } catch (Throwable inner) {
            androidx.appcompat.d.q(inner);
            RxJavaPlugins.onError(new CompositeException(t, inner));
          }
        }
      }
    }

    @Override
    public void validate() {}
  }
}
