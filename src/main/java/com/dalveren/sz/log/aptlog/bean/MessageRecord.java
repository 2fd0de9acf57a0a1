/*
 * Record pairing a tag with already formatted text under the JSON key "message"; AptLogger.emit
 * builds one for each plain call.
 */
package com.dalveren.sz.log.aptlog.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class MessageRecord extends LogRecord {
    @SerializedName("message")
    @NonNull
    public String message;

    public MessageRecord(@NonNull String str, @NonNull String str2) {
        this.tag = str;
        this.message = str2;
    }
}
