package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.google.gson.annotations.SerializedName;

/**
 * The JS request of GAEncryptedAsyncStorage.remove: the key.
 */
public final class RemoveKeyRequest {
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
