/*
 * Holds one NetworkService for the network factory interface of the second React bridge package,
 * matching ArchNetworkFactory for the other package. setNetworkDataSource stores the service in a
 * static field and getNetworkDataSource hands it back, so every instance sees the same service.
 */
package com.dalveren.app.application.okhttpclient;

import com.facebook.shopee.react.modules.network.ShopeeNetworkFactory;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.NetworkService;

import org.jetbrains.annotations.NotNull;

public final class AltArchNetworkFactory implements ShopeeNetworkFactory {
    public static NetworkService networkDataSource;
    @NotNull
    public static final AltArchNetworkFactory instance = new AltArchNetworkFactory();

    @Override // com.facebook.shopee.react.modules.network.ShopeeNetworkFactory
    public final NetworkService getNetworkDataSource() {
        // The provider's result is not what is returned; the static field is, and it stays null
        // until setNetworkDataSource runs.
        NetworkClientProvider.getNetworkService();
        return networkDataSource;
    }

    @Override // com.facebook.shopee.react.modules.network.ShopeeNetworkFactory
    public final void setNetworkDataSource(NetworkService networkService) {
        networkDataSource = networkService;
    }

    @Override // com.facebook.shopee.react.modules.network.ShopeeNetworkFactory
    public final boolean shouldUseShopeeNetwork() {
        return true;
    }
}
