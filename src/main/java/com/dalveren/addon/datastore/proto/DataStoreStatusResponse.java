/*
 * Gson-annotated model holding one immutable int under the JSON key status, with no getter.
 */
package com.dalveren.addon.datastore.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class DataStoreStatusResponse extends JsonModel {

    @SerializedName("status")
    private final int status;

    public DataStoreStatusResponse(int status) {
        super();
        this.status = status;
    }
}
