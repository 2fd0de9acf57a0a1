/*
 * Holds one NetworkService for the standard React bridge network factory interface; the service
 * lives in a static field written by setNetworkDataSource and read by getNetworkDataSource, and
 * shouldUseShopeeNetwork returns true unconditionally.
 */
package com.dalveren.app.application.okhttpclient;

import com.facebook.react.modules.network.ShopeeNetworkFactory;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.NetworkService;

import org.jetbrains.annotations.NotNull;

public final class ArchNetworkFactory implements ShopeeNetworkFactory {
    public static NetworkService networkDataSource;
    @NotNull
    public static final ArchNetworkFactory instance = new ArchNetworkFactory();

    @Override // com.facebook.react.modules.network.ShopeeNetworkFactory
    public final NetworkService getNetworkDataSource() {
        // Returns the stored field rather than the provider's result, so it is null until a
        // service has been set.
        NetworkClientProvider.getNetworkService();
        return networkDataSource;
    }

    @Override // com.facebook.react.modules.network.ShopeeNetworkFactory
    public final void setNetworkDataSource(NetworkService networkService) {
        networkDataSource = networkService;
    }

    @Override // com.facebook.react.modules.network.ShopeeNetworkFactory
    public final boolean shouldUseShopeeNetwork() {
        return true;
    }
}
