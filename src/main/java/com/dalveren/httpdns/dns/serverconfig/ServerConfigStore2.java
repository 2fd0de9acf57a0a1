package com.dalveren.httpdns.dns.serverconfig;

import com.dalveren.httpdns.entity.DnsConfigData;

import org.jetbrains.annotations.NotNull;

public interface ServerConfigStore2 {

    DnsConfigData getConfig();

    void applyConfig(@NotNull String json, boolean fromLocal);

    void refresh();

    void setEnabled(boolean enabled);

    boolean isHostValid(@NotNull String host);
}
