/*
 * Returns the storage set in DnsManager.settings, or one shared FileKeyValueStorage when that
 * setting is null.
 */
package com.dalveren.httpdns.storage;

import com.dalveren.httpdns.DnsManager;

import org.jetbrains.annotations.NotNull;

public final class StorageHolder {

    public static final FileKeyValueStorage DEFAULT = new FileKeyValueStorage();

    @NotNull
    public static KeyValueStorage getStorage() {
        KeyValueStorage storage = DnsManager.settings.storage;
        return storage == null ? DEFAULT : storage;
    }
}
