/*
 * Creates one of two no-op module objects on each call, chosen by the type set in the constructor.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.focuswindow.FocusWindowModuleNoop;
import com.dalveren.luban.api.storage.NoopStorageModuleApi;

import java.util.concurrent.Callable;

public final class FocusWindowStorageFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 yields a new FocusWindowModuleNoop; any other value, for example 1 or 5,
        // yields a new NoopStorageModuleApi.
        switch (this.type) {
            case 0:
                return new FocusWindowModuleNoop();
            default:
                return new NoopStorageModuleApi();
        }
    }

    public FocusWindowStorageFactory(int type) {
        this.type = type;
    }
}
