/*
 * Supplies certificate and intercept-host settings to the network layer, loading each one on first
 * request and caching it for the life of the instance. Server certs come from the provider, with
 * DefaultConfigStore as the fallback. App cert config comes from the store after the provider is
 * asked to refresh, and intercept hosts come only from the provider. The loading getters are
 * synchronized on the instance, so concurrent first calls load once; a null result is not cached
 * and is loaded again on the next call.
 */
package com.ixbevo.network.config;

import com.ixbevo.network.gateway.util.GatewayLogger;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NetworkConfigService  {
    public final ConfigProvider provider;
    public ServerCertConfig serverCertConfig;
    public AppCertConfig appCertConfig;

    @NotNull public final DefaultConfigStore defaultConfigStore = new DefaultConfigStore();

    public InterceptHostConfig defaultAppCert;

    public NetworkConfigService(ConfigProvider provider) {
        this.provider = provider;
    }

    /**
     * The provider's refresh runs only while the cache is empty, and its effect is not read here.
     * The value always comes from the default store, and once it is non-null no further refresh
     * happens.
     */
    public final synchronized AppCertConfig getAppCertConfig() {
        if (appCertConfig == null) {
            if (provider != null) {
                provider.refresh();
            }

            appCertConfig = defaultConfigStore.loadAppCertConfig();
        }
        GatewayLogger.debug("NetworkConfigService", "[getAppCertConfig] " + appCertConfig);
        return appCertConfig;
    }

    /**
     * The hosts whose requests go through the gateway interceptors, read from the provider once and
     * kept; null when there is no provider or it has none.
     */
    public final synchronized InterceptHostConfig getInterceptorHostConfig() {
        if (defaultAppCert == null && provider != null) {
            defaultAppCert = provider.getAppCert();
        }
        GatewayLogger.debug("NetworkConfigService", "[getInterceptorHostConfig] " + defaultAppCert);
        return defaultAppCert;
    }

    /**
     * The certificate pins of the first server cert entry that lists the host; empty when no
     * entry lists it or the config has none.
     */
    public final List<String> getHostPins(String host) {
        // The first lookup may load the server cert config through the synchronized getter; the
        // scan below runs outside that lock.
        ServerCertConfig config = getServerCertConfig();
        List<ServerCertInfo> infos = config == null ? null : config.getServerCertInfoList();
        if (infos != null) {
            for (ServerCertInfo info : infos) {
                List<String> hosts = info == null ? null : info.getHosts();
                // Entries are scanned in list order and host membership is exact, and null entries
                // are skipped. If entry A lists a.com and entry B lists a.com and b.com, then
                // a.com yields A's pins and b.com yields B's.
                if (hosts != null && hosts.contains(host)) {
                    List<String> pins = info.getPins();
                    // A matching entry without pins returns an empty list at once; later entries
                    // that list the same host are not tried.
                    return pins == null ? Collections.<String>emptyList() : pins;
                }
            }
        }
        return Collections.emptyList();
    }

    public final synchronized ServerCertConfig getServerCertConfig() {
        if (serverCertConfig == null) {
            ServerCertConfig config;
            // A provider that returns null is treated like no provider, so the default store's
            // config is used.
            if (provider == null || (config = provider.getServerCert()) == null) {
                config = defaultConfigStore.getServerCertConfig();
            }
            serverCertConfig = config;
        }
        GatewayLogger.debug("NetworkConfigService", "[getServerCertConfig] " + serverCertConfig);
        return serverCertConfig;
    }
}
