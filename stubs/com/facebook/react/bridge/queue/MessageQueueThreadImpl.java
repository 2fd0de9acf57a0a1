// Stand-in for React Native's com.facebook.react.bridge.queue.MessageQueueThreadImpl: a MessageQueueThread over a Looper.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class MessageQueueThreadImpl implements MessageQueueThread {
    private final String mName;
    private final Looper mLooper;
    private final Handler mHandler;
    private volatile boolean mIsFinished = false;

    private MessageQueueThreadImpl(String name, Looper looper) {
        mName = name;
        mLooper = looper;
        mHandler = new Handler(looper);
    }

    public static MessageQueueThreadImpl startOnMainThread(String name) {
        return new MessageQueueThreadImpl(name, Looper.getMainLooper());
    }

    public static MessageQueueThreadImpl startNewBackgroundThread(String name) {
        HandlerThread thread = new HandlerThread("mqt_" + name);
        thread.start();
        return new MessageQueueThreadImpl(name, thread.getLooper());
    }

    @Override
    public boolean runOnQueue(Runnable runnable) {
        if (mIsFinished) {
            return false;
        }
        return mHandler.post(runnable);
    }

    @Override
    public <T> Future<T> callOnQueue(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        if (isOnThread()) {
            task.run();
        } else {
            runOnQueue(task);
        }
        return task;
    }

    @Override
    public boolean isOnThread() {
        return mLooper.getThread() == Thread.currentThread();
    }

    @Override
    public void assertIsOnThread() {
        if (!isOnThread()) {
            throw new AssertionError("Expected to be on " + mName);
        }
    }

    @Override
    public void assertIsOnThread(String message) {
        if (!isOnThread()) {
            throw new AssertionError(message);
        }
    }

    @Override
    public void quitSynchronous() {
        mIsFinished = true;
        if (mLooper != Looper.getMainLooper()) {
            mLooper.quit();
        }
    }

    public Looper getLooper() {
        return mLooper;
    }

    public String getName() {
        return mName;
    }
}
