package com.ixbevo.merge_common.services;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks are added one at a time; clear and stop are separate operations.
 */
public interface AuthFlowController {
    boolean isActive();

    void stop();

    /** Lets the flow that stop() halted go on again. */
    void resume();

    void addCallback(@NotNull AuthCallback authCallback);

    void clear();

    public interface AuthCallback {
        void onComplete();
    }
}
