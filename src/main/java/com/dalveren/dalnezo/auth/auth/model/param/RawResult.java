/*
 * Holds a raw numeric error code and its message. Gson binds both by their field names, and the
 * no-argument constructor serves deserialization.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import com.google.gson.annotations.SerializedName;

public class RawResult {
    public RawResult(final int rawError, final String rawErrorMessage) {
        this.rawError = rawError;
        this.rawErrorMessage = rawErrorMessage;
    }

    public RawResult() {
    }

    @SerializedName("rawError")
    public int rawError;

    @SerializedName("rawErrorMessage")
    public String rawErrorMessage;
}
