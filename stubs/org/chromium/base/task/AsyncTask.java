// Stand-in for org.chromium.base.task.AsyncTask (Chromium's base library; not served below 141):
// doInBackground runs off the main thread, its result comes back to onPostExecute (or onCancelled).
// b(task, result) is the posted "finish" step.
package org.chromium.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Result> {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean();

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean cancel() {
        return cancelled.compareAndSet(false, true);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final AsyncTask<Result> executeOnExecutor(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        b(AsyncTask.this, result);
                    }
                });
            }
        });
        return this;
    }

    public static <Result> void b(AsyncTask<Result> task, Result result) {
        if (task.isCancelled()) {
            task.onCancelled(result);
        } else {
            task.onPostExecute(result);
        }
    }
}
