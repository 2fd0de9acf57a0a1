// Stand-in for CameraX core's shrunk FutureChain (core.impl.utils.futures.d; CameraX is served by
// no registry here): a future that steps can be chained onto; a(future) wraps one, c(function,
// executor) runs the next asynchronous step once it succeeds.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class d<V> implements ListenableFuture<V> {
    private final ListenableFuture<V> delegate;

    d(ListenableFuture<V> delegate) {
        this.delegate = delegate;
    }

    public static <V> d<V> a(ListenableFuture<V> future) {
        return future instanceof d ? (d<V>) future : new d<>(future);
    }

    public final <T> d<T> c(AsyncFunction<? super V, T> function, Executor executor) {
        return new d<>(Futures.transformAsync(delegate, function, executor));
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
