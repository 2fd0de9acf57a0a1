// Stand-in for Firebase Remote Config's ConfigCacheClient (not served): one config container
// (fetched or activated) held in memory over its storage file; b is the storage client, c the
// task of the cached container (null when nothing is cached), b() the shrunk get().
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    public final ConfigStorageClient b;
    public Task<e> c;

    public ConfigCacheClient(ConfigStorageClient storageClient) {
        this.b = storageClient;
    }

    /** The cached container; none cached reads as a null container. */
    public synchronized Task<e> b() {
        if (c == null) {
            c = Tasks.forResult(null);
        }
        return c;
    }

    /** configContainer becomes the cached one. */
    public synchronized Task<e> put(e configContainer) {
        c = Tasks.forResult(configContainer);
        return c;
    }
}
