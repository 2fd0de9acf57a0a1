/*
 * Turns an HttpCall into an Observable that runs the request synchronously through execute on the
 * subscribing thread, then emits the result and completes, or signals one error. The disposable
 * given to the observer cancels the cloned call, and the disposed flag is checked again before
 * each emission so nothing reaches a disposed observer.
 */
package com.dalveren.sz.szhttp.adapter.rx2;

import com.dalveren.sz.szhttp.HttpCall;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;

public final class ExecuteObservable<T> extends Observable<T> {
  public final HttpCall<T> originalCall;

  public ExecuteObservable(HttpCall<T> originalCall) {
    this.originalCall = originalCall;
  }

  @Override
  public void subscribeActual(Observer<? super T> observer) {
    // Clone the call for each new observer.
    HttpCall<T> call = originalCall.clone();
    CallDisposable disposable = new CallDisposable(call);
    observer.onSubscribe(disposable);
    if (disposable.disposed) {
      return;
    }

    // Set just before onComplete. If onComplete throws, the error goes to RxJavaPlugins because
    // the stream has already terminated. An earlier failure, including an HttpError from execute,
    // goes to onError unless the observer was disposed.
    boolean terminated = false;
    try {
      T response = call.execute();
      if (!disposable.disposed) {
        observer.onNext(response);
      }
      if (!disposable.disposed) {
        terminated = true;
        observer.onComplete();
      }
    } catch (Throwable t) {
      androidx.appcompat.d.q(t);
      if (terminated) {
        RxJavaPlugins.onError(t);
      } else if (!disposable.disposed) {
        try {
          observer.onError(t);
        } catch (Throwable inner) {
          androidx.appcompat.d.q(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
      }
    }
  }

  public static final class CallDisposable implements Disposable {
    public final HttpCall<?> call;
    public volatile boolean disposed;

    public CallDisposable(HttpCall<?> call) {
      this.call = call;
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
  }
}
