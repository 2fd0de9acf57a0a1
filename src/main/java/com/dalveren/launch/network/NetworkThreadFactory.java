package com.dalveren.launch.network;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the observer's worker thread, named so it shows in thread dumps.
 */
public final class NetworkThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "launch-network-observer");
    }
}
