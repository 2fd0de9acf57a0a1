// Stand-in for the React Native fork's modules.network.ShopeeNetworkProvider: holds the fork's network config, which the host app sets. The fork's own network stack (its data source) is not here: createDataSource gives none and shouldUseShopeeNetwork is false, so callers keep their OkHttp client.
package com.facebook.react.modules.network;

import com.dalveren.arch.network.NetworkService;
import com.facebook.react.util.SHPNetworkConfig;

public class ShopeeNetworkProvider {
    private static final SHPNetworkConfig sConfig = new SHPNetworkConfig();

    public static SHPNetworkConfig getSHPNetworkConfig() {
        return sConfig;
    }

    /** No fork network stack runs here, so there is no data source to create. */
    public static NetworkService createDataSource() {
        return null;
    }

    public static boolean shouldUseShopeeNetwork() {
        return false;
    }
}
