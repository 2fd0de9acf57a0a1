// Huawei HMS tasks (com.huawei.hmf.tasks.TaskExecutors), completing the app's copy of the library: the background pool that
// Tasks.call runs on and the executor that listeners are called on (the main thread).
package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.CallbackExecutors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ThreadPoolExecutor threadPool;
    public final CallbackExecutors.CallbackExecutor callbackExecutor;

    private TaskExecutors() {
        int cores = Runtime.getRuntime().availableProcessors();
        threadPool = new ThreadPoolExecutor(cores + 1, cores * 2 + 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        threadPool.allowCoreThreadTimeOut(true);
        callbackExecutor = new CallbackExecutors.CallbackExecutor();
    }

    public static CallbackExecutors.CallbackExecutor uiThread() {
        return INSTANCE.callbackExecutor;
    }

    public static ThreadPoolExecutor background() {
        return INSTANCE.threadPool;
    }
}
