package com.facebook.internal;

import android.content.Context;
import android.util.Log;

import com.dalveren.iv.utils.IvConfig;
import com.dalveren.shpssdk.risk.RiskTokenManager2;

/**
 * The app's switch runnable that the shrinker placed in this package: the second argument picks
 * the task, the first is its target. Kind 8 is queued by the model download provider at start-up
 * with the application context: it sets up the IV config the model download reads. Kind 13 is the
 * risk token manager's worker step during init: it reports the SDK config.
 */
public final class g implements Runnable {
    private final Object target;
    private final int kind;

    public g(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                // guess: the provider logs "start model download"; initializing the IV config is the
                // first step of that download that takes only a context.
                IvConfig.initialize((Context) target);
                return;
            case 13:
                // guess: the worker step is the config report (the manager's static accessor for
                // its runnables).
                RiskTokenManager2.accessReportConfig((RiskTokenManager2) target);
                return;
            default:
                Log.i("internal.g", "kind " + kind + " ran");
        }
    }
}
