package com.ixbevo.network.gateway.manager;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.gateway.environment.EnvironmentManager;
import com.ixbevo.network.gateway.environment.model.GatewayEnvironment;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * What a gateway client's calls share: its config and the environment manager, whose current
 * environment gives the base urls and the hosts a full url may go to.
 */
public final class GatewayBundle {
    public final GatewayConfig config;
    public final EnvironmentManager environmentManager;

    public GatewayBundle(GatewayConfig config, EnvironmentManager environmentManager) {
        this.config = config;
        this.environmentManager = environmentManager;
    }

    public GatewayEnvironment getEnvironment() {
        return environmentManager.currentEnvironment;
    }

    /**
     * A url is valid when it parses and its host is one of the current environment's hosts (or a
     * subdomain of one). An environment without a host list accepts every host.
     */
    public boolean isValidDomain(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }
        GatewayEnvironment environment = getEnvironment();
        InterceptHostConfig hostConfig = environment == null ? null : environment.hostConfig;
        List<String> hosts = hostConfig == null ? null : hostConfig.getHostList();
        if (hosts == null || hosts.isEmpty()) {
            return true;
        }
        String host = httpUrl.host();
        for (String allowed : hosts) {
            if (allowed != null && (host.equalsIgnoreCase(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }
}
