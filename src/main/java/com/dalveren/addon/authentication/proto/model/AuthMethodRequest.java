/*
 * JSON model with one integer, mapped to the "method" key by Gson.
 */
package com.dalveren.addon.authentication.proto.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class AuthMethodRequest extends JsonModel {
    @SerializedName("method")
    private int method;
}
