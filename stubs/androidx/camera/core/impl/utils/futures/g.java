// Stand-in for CameraX core's shrunk future helpers (core.impl.utils.futures.Futures, shrunk to g;
// CameraX is served by no registry here): g(...) hands a future's outcome on to a completer (its
// value, its failure's cause, or its cancellation), on the given executor; with propagateCancellation,
// cancelling the completer's future cancels the input too. h(...) maps a future's value with a
// function; a(...) tells a callback of a future's outcome.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class g {
    private g() {
    }

    @SuppressWarnings("unchecked")
    public static void g(boolean propagateCancellation, ListenableFuture<?> input,
            CallbackToFutureAdapter.Completer<?> completer, Executor executor) {
        CallbackToFutureAdapter.Completer<Object> target = (CallbackToFutureAdapter.Completer<Object>) completer;
        if (propagateCancellation) {
            target.addCancellationListener(() -> input.cancel(true), Runnable::run);
        }
        input.addListener(() -> {
            try {
                target.set(input.get());
            } catch (CancellationException e) {
                target.setCancelled();
            } catch (ExecutionException e) {
                target.setException(e.getCause() != null ? e.getCause() : e);
            } catch (InterruptedException e) {
                target.setException(e);
            }
        }, executor);
    }

    public static <I, O> ListenableFuture<O> h(ListenableFuture<I> input,
            androidx.arch.core.util.Function<? super I, ? extends O> function, Executor executor) {
        return Futures.transform(input, function::apply, executor);
    }

    public static <V> void a(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }
}
