package com.dalveren.httpdns.storage;

import org.jetbrains.annotations.NotNull;

/**
 * User can custom storage implement
 * link DnsConfig#storage
 */
public interface KeyValueStorage {

    String get(@NotNull String namespace, @NotNull String key);

    void put(@NotNull String namespace, @NotNull String key, String value);
}
