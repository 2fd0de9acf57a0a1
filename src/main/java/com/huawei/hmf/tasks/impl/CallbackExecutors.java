// Huawei HMS tasks (com.huawei.hmf.tasks.impl.CallbackExecutors), completing the app's copy of the library: listeners run on
// the main thread.
package com.huawei.hmf.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CallbackExecutors {
    private CallbackExecutors() {
    }

    public static final class CallbackExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
