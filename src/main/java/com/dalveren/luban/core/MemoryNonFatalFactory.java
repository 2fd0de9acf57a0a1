/*
 * Creates one of two module objects on each call, chosen by the type passed to the constructor.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.memory.MemoryModuleApiImpl;
import com.dalveren.luban.api.nonfatal.NoopNonFatalModuleApi;

import java.util.concurrent.Callable;

public final class MemoryNonFatalFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 gives a new MemoryModuleApiImpl; any other value, for example 1 or 3, gives
        // a new NoopNonFatalModuleApi.
        switch (this.type) {
            case 0:
                return new MemoryModuleApiImpl();
            default:
                return new NoopNonFatalModuleApi();
        }
    }

    public MemoryNonFatalFactory(int type) {
        this.type = type;
    }
}
