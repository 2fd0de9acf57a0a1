package com.dalveren.httpdns.dns.serverconfig;

import com.dalveren.httpdns.entity.DnsConfigData;

import org.jetbrains.annotations.NotNull;

public interface ServerConfigStore2 {

    DnsConfigData getConfig();

    void applyConfig(@NotNull String json, boolean fromLocal);

    void refresh();

    void setEnabled(boolean enabled);

    boolean isHostValid(@NotNull String host);

    /** getConfig, under the name HttpDNS calls. */
    default DnsConfigData getConfigData() {
        return getConfig();
    }

    /** setEnabled (a forced update, or one when the query interval has passed), under the name its callers use. */
    default void updateConfig(boolean forceUpdate) {
        setEnabled(forceUpdate);
    }
}
