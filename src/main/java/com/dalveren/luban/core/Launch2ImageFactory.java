/*
 * Creates one of two module objects on each call, chosen by the type passed to the constructor.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.image.ImageModuleImpl;
import com.dalveren.luban.api.launch2.NoOpLaunch2ModuleApi;

import java.util.concurrent.Callable;

public final class Launch2ImageFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 gives a new NoOpLaunch2ModuleApi; any other value, such as 1 or 2, gives a
        // new ImageModuleImpl.
        switch (this.type) {
            case 0:
                return new NoOpLaunch2ModuleApi();
            default:
                return new ImageModuleImpl();
        }
    }

    public Launch2ImageFactory(int type) {
        this.type = type;
    }
}
