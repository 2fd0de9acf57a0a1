// Stand-in for Play services Tasks (com.google.android.gms.tasks.Tasks): making and waiting on tasks.
package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setException(e);
        return task;
    }

    public static <TResult> Task<TResult> forCanceled() {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.trySetCanceled();
        return task;
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        checkNotMainThread();
        if (!task.isComplete()) {
            CountDownLatch latch = new CountDownLatch(1);
            task.addOnCompleteListener(TaskExecutors.IMMEDIATE, t -> latch.countDown());
            latch.await();
        }
        return resultOf(task);
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        checkNotMainThread();
        if (!task.isComplete()) {
            CountDownLatch latch = new CountDownLatch(1);
            task.addOnCompleteListener(TaskExecutors.IMMEDIATE, t -> latch.countDown());
            if (!latch.await(timeout, unit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return resultOf(task);
    }

    private static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    private static <TResult> TResult resultOf(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new java.util.concurrent.CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        List<Exception> failures = new ArrayList<>();
        boolean[] canceled = new boolean[1];
        for (Task<?> t : tasks) {
            t.addOnCompleteListener(TaskExecutors.IMMEDIATE, done -> {
                synchronized (failures) {
                    if (done.isCanceled()) {
                        canceled[0] = true;
                    } else if (!done.isSuccessful()) {
                        failures.add(done.getException());
                    }
                }
                if (left.decrementAndGet() == 0) {
                    if (!failures.isEmpty()) {
                        all.setException(new ExecutionException(failures.size() + " out of " + tasks.size()
                                + " underlying tasks failed", failures.get(0)));
                    } else if (canceled[0]) {
                        all.trySetCanceled();
                    } else {
                        all.setResult(null);
                    }
                }
            });
        }
        return all;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return whenAll(Arrays.asList(tasks));
    }

    public static Task<List<Task<?>>> whenAllComplete(Collection<? extends Task<?>> tasks) {
        List<Task<?>> list = new ArrayList<>(tasks == null ? new ArrayList<Task<?>>() : tasks);
        return whenAll(list).continueWithTask(TaskExecutors.IMMEDIATE, t -> forResult(list));
    }

    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        return whenAllComplete(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> whenAllSuccess(Collection<? extends Task<TResult>> tasks) {
        List<Task<TResult>> list = new ArrayList<>(tasks);
        return whenAll(list).continueWith(TaskExecutors.IMMEDIATE, t -> {
            List<TResult> results = new ArrayList<>();
            for (Task<TResult> each : list) {
                results.add(each.getResult());
            }
            return results;
        });
    }
}
