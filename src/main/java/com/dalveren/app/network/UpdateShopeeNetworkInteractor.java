package com.dalveren.app.network;

import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.arch.network.store.NetworkConfigStore;

/**
 * Brings the stored network-library switches in line with the feature toggles after launch: the
 * Shopee network library for TCP and for HTTP, and HttpDNS coverage. A toggle that is absent turns
 * its switch off. The thread pool helper switch has no toggle and is left as it is.
 */
public final class UpdateShopeeNetworkInteractor {
    private final NetworkConfigStore networkConfigStore;

    public UpdateShopeeNetworkInteractor(NetworkConfigStore networkConfigStore) {
        this.networkConfigStore = networkConfigStore;
    }

    public void update() {
        if (FeatureToggle2.getToggleValue("android_use_shopee_network_lib", false)) {
            networkConfigStore.enableShopeeNetworkTcp();
        } else {
            networkConfigStore.disableShopeeNetworkTcp();
        }
        if (FeatureToggle2.getToggleValue("android_use_shopee_network_lib_http", false)) {
            networkConfigStore.enableShopeeNetworkHttp();
        } else {
            networkConfigStore.disableShopeeNetworkHttp();
        }
        if (FeatureToggle2.getToggleValue("android_httpdns_coverage", false)) {
            networkConfigStore.enableHttpDnsCoverage();
        } else {
            networkConfigStore.disableHttpDnsCoverage();
        }
    }
}
