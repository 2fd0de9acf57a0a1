/*
 * Creates one of two module API implementations on each call, picked by the type fixed at
 * construction.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.anr.AnrModuleApiImpl;
import com.dalveren.luban.api.custom.CustomModuleApiImpl;

import java.util.concurrent.Callable;

public final class CustomAnrFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 yields a new CustomModuleApiImpl; any other value, such as 1 or -1, yields a
        // new AnrModuleApiImpl.
        switch (this.type) {
            case 0:
                return new CustomModuleApiImpl();
            default:
                return new AnrModuleApiImpl();
        }
    }

    public CustomAnrFactory(int type) {
        this.type = type;
    }
}
