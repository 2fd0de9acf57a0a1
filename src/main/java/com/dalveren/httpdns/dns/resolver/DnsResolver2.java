package com.dalveren.httpdns.dns.resolver;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface DnsResolver2 {

    void updateServers(@NotNull ArrayList<String> hosts);

    void removeHost(@NotNull String host);

    ArrayList<String> resolveHost(@NotNull String host, boolean needCustomSort);
}
