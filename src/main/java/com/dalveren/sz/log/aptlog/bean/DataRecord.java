/*
 * Record carrying an arbitrary object under the JSON key "data"; AptLogger.d(Object) builds it.
 */
package com.dalveren.sz.log.aptlog.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class DataRecord extends LogRecord {
    @SerializedName("data")
    public Object data;

    public DataRecord(@NonNull String str, Object obj) {
        this.tag = str;
        this.data = obj;
    }
}
