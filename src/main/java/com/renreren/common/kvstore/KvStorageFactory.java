package com.renreren.common.kvstore;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevo.sdk.common.storage.KeyValueStore;
import com.ixbevo.sdk.common.storage.StorageHolder;
import com.tencent.mmkv.MMKV;

public final class KvStorageFactory {
    public StorageHolder storageConfig;

    /** The one factory (InstanceHolder.INSTANCE), under the name the region's SDK setup calls. */
    public static KvStorageFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sets up the factory for the application at SDK start: the holder becomes the storage config
     * that getKvStorage reads, and MMKV (the stores' engine) is initialised when nothing has yet.
     */
    public final void createKvStoreManager(@NonNull Application application, @NonNull StorageHolder holder) {
        this.storageConfig = holder;
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(application);
        }
    }

    /**
     * A null or empty id throws IllegalArgumentException. storageConfig must be set before this is
     * called.
     */
    public final KeyValueStore getKvStorage(@NonNull String str) {
        if (!TextUtils.isEmpty(str)) {
            StorageHolder storageHolder = this.storageConfig;
            return new KeyValueStore(str, storageHolder.value, null);
        }
        throw new IllegalArgumentException("getKvStorage failed! id can't be empty!");
    }

    /**
     * The holder class creates the instance on first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final KvStorageFactory INSTANCE = new KvStorageFactory();
    }
}
