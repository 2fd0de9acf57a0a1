package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.google.gson.annotations.SerializedName;

/**
 * The JS request of GAEncryptedAsyncStorage.get: the key.
 */
public final class GetKeyRequest {
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
