/*
 * Creates one of two module objects on each call, picked by the type fixed at construction.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.fps.FpsModuleNoop;
import com.dalveren.luban.api.rncrash.RnCrashModuleApiImpl;

import java.util.concurrent.Callable;

public final class FpsRnCrashFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 gives a new FpsModuleNoop; every other value, such as 1 or -1, gives a new
        // RnCrashModuleApiImpl.
        switch (this.type) {
            case 0:
                return new FpsModuleNoop();
            default:
                return new RnCrashModuleApiImpl();
        }
    }

    public FpsRnCrashFactory(int type) {
        this.type = type;
    }
}
