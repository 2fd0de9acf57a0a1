// Stand-in for the React Native fork's com.facebook.shopee.react.modules.network.ShopeeNetworkFactory: the host's factory that hands
// React Native's networking the app's network service (its data source) and says whether to use it.
package com.facebook.shopee.react.modules.network;

import com.dalveren.arch.network.NetworkService;

public interface ShopeeNetworkFactory {
    NetworkService getNetworkDataSource();

    void setNetworkDataSource(NetworkService networkService);

    boolean shouldUseShopeeNetwork();
}
