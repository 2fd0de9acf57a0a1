/*
 * Exposes the AppModule's networkClient as a ServiceRouterProvider. The field is read on each
 * getRouter call, so callers see whichever client the module holds at that moment.
 */
package com.dalveren.app.application;

import com.dalveren.arch.network.ShopeeNetworkClient;
import com.dalveren.arch.network.servicerouter.ServiceRouterProvider;

public final class NetworkServiceRouterAdapter implements ServiceRouterProvider {
    public final AppModule owner;

    public NetworkServiceRouterAdapter(AppModule appModule) {
        this.owner = appModule;
    }

    @Override // com.dalveren.arch.network.servicerouter.ServiceRouterProvider
    public final ShopeeNetworkClient getRouter() {
        return this.owner.networkClient;
    }
}
