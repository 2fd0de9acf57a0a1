package com.ixtefen.reactpush.util;

import com.ixtefen.reactpush.PixelDensity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the push library's download and unpack jobs on its IO threads (ReactPushIO#n), several
 * at once; a job that throws is logged and does not stop the others.
 */
public final class TaskRunner {
    public static final ExecutorService executor = Executors.newCachedThreadPool(new IoThreadFactory());

    private TaskRunner() {
    }

    public static void execute(final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    PixelDensity.logger.error(e);
                }
            }
        });
    }
}
