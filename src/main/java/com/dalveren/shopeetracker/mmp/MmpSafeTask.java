/*
 * Wraps the MMPUtil task as a SafeRunnable: run passes this object to SafeRunnableHelper.runSafely
 * instead of calling MMPUtil.runTask directly, and safeRun holds the actual work.
 */
package com.dalveren.shopeetracker.mmp;

import com.dalveren.shopeetracker.interfaces.SafeRunnable;
import com.dalveren.shopeetracker.interfaces.SafeRunnableHelper;

/**
 * Runs the MMPUtil task through the safe-runnable wrapper.
 */
public final class MmpSafeTask implements SafeRunnable {

    @Override
    public final void safeRun() {
        MMPUtil.runTask();
    }

    @Override
    public final void run() {
        SafeRunnableHelper.runSafely(this);
    }
}
