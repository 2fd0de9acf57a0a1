// Stand-in for React Native's com.facebook.react.bridge.queue.MessageQueueThread: a thread that runs queued work.
package com.facebook.react.bridge.queue;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface MessageQueueThread {
    boolean runOnQueue(Runnable runnable);

    <T> Future<T> callOnQueue(Callable<T> callable);

    boolean isOnThread();

    void assertIsOnThread();

    void assertIsOnThread(String message);

    void quitSynchronous();
}
