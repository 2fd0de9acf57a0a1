/*
 * Base JSON request body: every subclass inherits the version field and serializes it, with a
 * default of 1.
 */
package com.dalveren.cookiesmanager.remote.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("version")
    private int version = 1;

    public final void setVersion(int version) {
        this.version = version;
    }
}
