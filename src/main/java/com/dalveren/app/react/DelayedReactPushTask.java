/*
 * When loading ends, schedules a delayed background run of a React component task. The run is
 * gated by the shared ReactModuleConfig.reactPushPending flag, so once one instance clears it,
 * later calls schedule nothing.
 */
package com.dalveren.app.react;

import com.ixtefen.reactpush.util.BackgroundExecutor;
import com.ixtefen.reactpush.util.SafeRunnable2;
import com.dalveren.app.application.NoOpReactPushListener;
import com.dalveren.app.react.config.ReactConfigManager;
import com.renreren.login.ui.activity.ObjectSwitchRunnable;

import java.util.concurrent.TimeUnit;

public final class DelayedReactPushTask extends NoOpReactPushListener {

    /**
     * When false, onEndLoading does nothing.
     */
    public final boolean enabled;

    @Override
    public final void onEndLoading() {
        if (!enabled) {
            return;
        }
        // Skipped when ReactConfigManager has separateExecutor set.
        if (ReactModuleConfig.reactPushPending && !ReactConfigManager.getInstance().separateExecutor) {
            // Cleared before scheduling, so later calls from any instance skip this block.
            ReactModuleConfig.reactPushPending = false;
            // Runs after 5000 ms on BackgroundExecutor. reactComponent is read now, not when the
            // task runs.
            BackgroundExecutor.executor
                    .schedule(
                            new SafeRunnable2(new ObjectSwitchRunnable(ReactManager.getInstance().reactComponent, 4)),
                            5000L,
                            TimeUnit.MILLISECONDS);
        }
    }

    public DelayedReactPushTask(boolean enabled) {
        super();
        this.enabled = enabled;
    }
}
