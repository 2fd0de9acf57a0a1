/*
 * Opens an MMKV instance by id in single-process mode, passing the optional encryption key and
 * root directory straight to MMKV.
 */
package com.ixbevo.sdk.common.storage;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

public final class KeyValueStore {

    public MMKV store;

    public KeyValueStore(@NonNull String mmapId, String rootDir, String cryptKey) {
        store = MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE, cryptKey, rootDir);
    }
}
