/*
 * Creates one of two module API implementations on each call, picked by the type fixed at
 * construction.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.launch.LaunchModuleApiImpl;
import com.dalveren.luban.api.network.NetworkModuleApiImpl;

import java.util.concurrent.Callable;

public final class LaunchNetworkFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A type of 0 gives a new LaunchModuleApiImpl; any other value, such as 1 or -1, gives a
        // new NetworkModuleApiImpl.
        switch (this.type) {
            case 0:
                return new LaunchModuleApiImpl();
            default:
                return new NetworkModuleApiImpl();
        }
    }

    public LaunchNetworkFactory(int type) {
        this.type = type;
    }
}
