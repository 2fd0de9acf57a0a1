/*
 * Provider that returns a new NetworkInfoImpl for $id 0 and a new ClientInfoHelper for any other
 * id; since each get() builds afresh, callers needing one shared instance must keep it.
 */
package com.dalveren.app.application;

import com.dalveren.addon.networkinfo.impl.NetworkInfoImpl;
import com.dalveren.app.util.ClientInfoHelper;

import javax.inject.Provider;

public final class NetworkInfoFactory implements Provider<Object> {
    public final int $id;
    public final AppModule owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            return new NetworkInfoImpl();
        } else {
            return new ClientInfoHelper();
        }
    }

    public NetworkInfoFactory(AppModule appModule, int i) {
        this.$id = i;
        this.owner = appModule;
    }
}
