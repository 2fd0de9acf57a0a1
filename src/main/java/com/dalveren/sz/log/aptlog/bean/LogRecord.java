/*
 * Base of the serialized records: each carries a tag, "SZ" until a subclass sets it, and the fixed
 * source "SZLogger".
 */
package com.dalveren.sz.log.aptlog.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public abstract class LogRecord {
    @SerializedName("tag")
    @NonNull
    public String tag = "SZ";
    @SerializedName("source")
    private final String source = "SZLogger";
}
