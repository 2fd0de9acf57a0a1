/*
 * Makes preload threads named BscPreload, as daemons that don't hold the JVM open, at the lowest
 * scheduling priority.
 */
package com.dalveren.app.bsc;

import java.util.concurrent.ThreadFactory;

public final class BscThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "BscPreload");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
