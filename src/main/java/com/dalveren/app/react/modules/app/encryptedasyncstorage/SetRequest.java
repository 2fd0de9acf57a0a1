package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.google.gson.annotations.SerializedName;

/**
 * The JS request of GAEncryptedAsyncStorage.set: the key and the value to store.
 */
public final class SetRequest {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
