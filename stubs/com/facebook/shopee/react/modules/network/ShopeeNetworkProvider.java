// Stand-in for the fork com.facebook.shopee.react's modules.network.ShopeeNetworkProvider: holds the fork's one network config, which the host app sets.
package com.facebook.shopee.react.modules.network;

import com.facebook.shopee.react.util.SHPNetworkConfig;

public class ShopeeNetworkProvider {
    private static final SHPNetworkConfig sConfig = new SHPNetworkConfig();

    public static SHPNetworkConfig getSHPNetworkConfig() {
        return sConfig;
    }
}
