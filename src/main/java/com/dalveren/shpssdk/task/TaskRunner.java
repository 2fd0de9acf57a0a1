/*
 * Runs one BackgroundTask on a worker thread and delivers its outcome on the main thread through
 * optional result, interrupt and error callbacks, with an atomic state deciding which outcome
 * applies. run moves IDLE to RUNNING and reports the result only if its move to COMPLETED
 * succeeds; cancel moves IDLE or RUNNING to INTERRUPTED and interrupts the recorded worker.
 * Repeatable runners stay RUNNING so they can run again. finish removes the runner from
 * TaskScheduler's queue, cancels any timeout future and notifies the finish listener.
 */
package com.dalveren.shpssdk.task;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.Collection;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

class TaskRunner<T> implements Runnable {

    private static final String TAG = "uvvuwwvvu";
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_INTERRUPTED = 2;
    private static final int STATE_CANCELLING = 3;
    private static final int STATE_FAILED = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * Bound to the main looper when the class loads; callbacks from worker threads are posted
     * through it.
     */
    private static final android.os.Handler MAIN_HANDLER = new android.os.Handler(android.os.Looper.getMainLooper());
    private AtomicInteger state = new AtomicInteger(STATE_IDLE);
    /**
     * Cleared under the same lock cancel uses, so cancel cannot interrupt the thread after run has
     * released it.
     */
    private volatile Thread runningThread;
    private TaskCallbacks.BackgroundTask<T> task;
    private TaskCallbacks.ResultCallback<T> successCallback;
    private TaskCallbacks.CompletionCallback interruptListener;
    private TaskCallbacks.ErrorCallback errorListener;
    private TaskCallbacks.StartCallback finishListener;
    private ScheduledFuture timeoutFuture;
    private boolean repeatable = false;

    public TaskRunner() {
    }

    private void notifyInterrupted() {
        if (interruptListener != null) {
            interruptListener.onComplete();
        }
        finish();
    }

    private void notifyError(Throwable e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
        finish();
    }

    private void notifyResult(T t) {
        if (successCallback != null) {
            successCallback.onResult(t);
        }
        // A repeatable runner stays registered and keeps its timeout after a result.
        if (!repeatable) {
            finish();
        }
    }

    /**
     * Runs inline when already on the main thread and posts otherwise, so every callback runs on
     * the main thread.
     */
    private static void runOnMainThread(Runnable runnable) {
        boolean isMainThreadRunnable = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThreadRunnable) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    @Override
    public void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/shpssdk/uvwvvwwvv/uvvuwwvvu", "runnable");
        }
        try {
            runningThread = Thread.currentThread();
            // A runner cancelled before starting, or already completed or failed, skips the task
            // and only runs finish.
            if (state.compareAndSet(STATE_IDLE, STATE_RUNNING)
                    || (repeatable && state.get() == STATE_RUNNING)) {
                if (task != null) {
                    final T data = task.onDoTask();
                    boolean success = false;
                    if (repeatable) {
                        // Repeatable runs leave the state unchanged; a cancel during onDoTask
                        // makes this false and drops the result.
                        success = state.get() == STATE_RUNNING;
                        if (!success) {
                            finish();
                        }
                    } else {
                        // Fails when cancel moved the state to INTERRUPTED during onDoTask, so a
                        // late result is never delivered.
                        success = state.compareAndSet(STATE_RUNNING, STATE_COMPLETED);
                        if (!success) {
                            finish();
                        }
                    }
                    //从返回值来分析执行是否被取消了
                    if (success) {
                        runOnMainThread(() -> notifyResult(data));
                    }
                }
            } else {
                finish();
            }
        } catch (InterruptedException e) {
            // After a cancel the state moves INTERRUPTED to CANCELLING; the interrupt callback
            // fires even if the interrupt came from elsewhere.
            state.compareAndSet(STATE_INTERRUPTED, STATE_CANCELLING);
            runOnMainThread(() -> TaskRunner.this.notifyInterrupted());
        } catch (Throwable e) {
            // Marks FAILED only from RUNNING, so an error after a cancel keeps the cancelled
            // state.
            state.compareAndSet(STATE_RUNNING, STATE_FAILED);
            runOnMainThread(() -> TaskRunner.this.notifyError(e));
        }
        synchronized (this) {
            runningThread = null;
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/shpssdk/uvwvvwwvv/uvvuwwvvu", "runnable");
        }
    }

    public TaskRunner<T> setErrorListener(TaskCallbacks.ErrorCallback errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public boolean cancel() {
        // Returns false when the state is already INTERRUPTED, CANCELLING, FAILED or COMPLETED, so
        // a runner is cancelled at most once.
        if (state.compareAndSet(STATE_IDLE, STATE_INTERRUPTED)
                || state.compareAndSet(STATE_RUNNING, STATE_INTERRUPTED)) {
            // not started yet or between runs: no thread to interrupt
            synchronized (this) {
                if (runningThread != null) {
                    runningThread.interrupt();
                }
            }
            return true;
        } else {
            StringDecoder.decode("1517191818035715141815121A57031F13550217041D", "vvwvwwwvu");
            return false;
        }
    }

    public TaskRunner<T> setTask(TaskCallbacks.BackgroundTask<T> task) {
        this.task = task;
        return this;
    }

    public TaskRunner<T> setFinishListener(TaskCallbacks.StartCallback finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    /**
     * 设置成功运行回调
     */
    public TaskRunner<T> setSuccessCallback(TaskCallbacks.ResultCallback<T> callback) {
        this.successCallback = callback;
        return this;
    }

    public void setTimeoutFuture(ScheduledFuture timeoutFuture) {
        this.timeoutFuture = timeoutFuture;
    }

    public TaskRunner<T> setInterruptListener(TaskCallbacks.CompletionCallback interruptListener) {
        this.interruptListener = interruptListener;
        return this;
    }

    public void finish() {
        try {
            Collection taskQueue = TaskScheduler.getInstance().getTaskQueue();
            if (taskQueue != null) {
                // Removes this runner from the scheduler's queue if it is still waiting there.
                taskQueue.remove(this);
            }
            Future future = timeoutFuture;
            if (future != null) {
                // Cancels the pending timeout and may interrupt it if it is running.
                future.cancel(true);
            }
            timeoutFuture = null;
            if (null != finishListener) {
                // The finish listener is signalled through its onStart method.
                finishListener.onStart();
            }
        } catch (Throwable e) {
            StringDecoder.decode("101C1B1E051E1E1812560114041D5612181619001B03130404561004071A05564C57", "vuuwvvwvu");
            e.toString();
        }
    }

    /**
     * Setting this lets run execute again while the state stays RUNNING.
     */
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
}
