package com.dalveren.addon.databridge.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

/**
 * A data bridge call from the web or DRE side: the key picks the reader or writer, data is its
 * argument. The SerializedName values fix the JSON keys.
 */
public class DataBridgeRequest2 extends JsonModel {
    @SerializedName("key")
    private final String key;
    @SerializedName("data")
    private final String data;

    public DataBridgeRequest2(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
