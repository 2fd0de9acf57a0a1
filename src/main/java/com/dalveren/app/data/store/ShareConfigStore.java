package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.core.datastore.DataStore2;

/**
 * The share settings, kept in the "share_config" data store that AppModule opens for it, together
 * with the device's access key.
 */
public final class ShareConfigStore extends DataStoreBase {
    public final String accessKey;

    public ShareConfigStore(DataStore2 dataStore, String accessKey) {
        super(dataStore);
        this.accessKey = accessKey;
    }
}
