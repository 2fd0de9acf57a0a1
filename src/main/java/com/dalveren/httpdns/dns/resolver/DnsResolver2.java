/*
 * Declares the resolver contract: server hosts are supplied through updateServers, single hosts
 * are dropped through removeHost, and resolveHost returns a list of strings for a host, with a
 * flag that asks for a custom order.
 */
package com.dalveren.httpdns.dns.resolver;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface DnsResolver2 {

    void updateServers(@NotNull ArrayList<String> hosts);

    void removeHost(@NotNull String host);

    ArrayList<String> resolveHost(@NotNull String host, boolean needCustomSort);

    /** removeHost, under the name HttpDNS calls. */
    default void disableHost(@NotNull String host) {
        removeHost(host);
    }

    /** resolveHost, under the name HttpDNS calls. */
    default ArrayList<String> resolve(@NotNull String host, boolean needCustomSort) {
        return resolveHost(host, needCustomSort);
    }
}
