/*
 * Record for entries with a throwable, holding the text plus the throwable's message and stack
 * trace string.
 */
package com.dalveren.sz.log.aptlog.bean;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class ThrowableRecord extends LogRecord {
    @SerializedName("message")
    public String message = "";
    @SerializedName("throwable_message")
    public String throwableMessage = "";
    @SerializedName("throwable_trace")
    public String throwableTrace = "";

    public ThrowableRecord(@NonNull String str, String str2, Throwable th) {
        this.tag = str;
        // The fields start as empty strings, so a null text or throwable leaves them empty rather
        // than null. Throwable.getMessage may itself return null, so throwableMessage can still
        // end up null.
        if (str2 != null) {
            this.message = str2;
        }
        if (th != null) {
            this.throwableMessage = th.getMessage();
            this.throwableTrace = Log.getStackTraceString(th);
        }
    }
}
