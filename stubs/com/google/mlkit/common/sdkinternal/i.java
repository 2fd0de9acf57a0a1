// Stand-in for ML Kit common's thread pool (shrunk name com.google.mlkit.common.sdkinternal.i,
// MlKitThreadPool; not served): the background executor ML Kit's components run their work on.
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i implements Executor {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
