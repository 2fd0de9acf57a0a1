package com.dalveren.app.ui.auth2.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base for steps run in a chain: each step's process does its work and then calls processNextRun,
 * which starts the next step or ends the chain through the completion callback.
 */
public abstract class ChainedStep {

    private final ChainedStep nextRun;
    private final Function1<Boolean, Unit> onCompleted;

    public ChainedStep(ChainedStep nextRun, Function1<? super Boolean, Unit> onCompleted) {
        this.nextRun = nextRun;
        this.onCompleted = (Function1<Boolean, Unit>) onCompleted;
    }

    public abstract void process();

    public final void processNextRun(boolean anyHasCorrectProfileData) {
        // A false result stops the chain early, so the callback gets false even when later steps
        // exist.
        if (nextRun == null || !anyHasCorrectProfileData) {
            if (onCompleted != null) onCompleted.invoke(anyHasCorrectProfileData);
        } else {
            nextRun.process();
        }
    }
}
