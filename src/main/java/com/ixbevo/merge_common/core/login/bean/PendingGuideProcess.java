/*
 * Models one pending guide step that Gson fills from the JSON keys is_optional, business_data and
 * type, exposed through getters only. A missing key leaves its field at the default: false, null
 * or zero.
 */
package com.ixbevo.merge_common.core.login.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PendingGuideProcess {
    @SerializedName("is_optional")
    private boolean optional;
    @SerializedName("business_data")
    private String businessData;
    @SerializedName("type")
    private int type;

    public final boolean isOptional() {
        return optional;
    }

    public final String getBusinessData() {
        return businessData;
    }

    public final int getType() {
        return type;
    }

    @Override
    @NotNull
    public final String toString() {
        return "PendingGuideProcess(businessData=" + businessData + ", type=" + type + ", isOptional=" + optional + ")";
    }
}
