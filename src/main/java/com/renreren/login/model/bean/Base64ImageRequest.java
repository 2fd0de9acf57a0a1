package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request with a single field of type String.
 */
public final class Base64ImageRequest {
    /** Base64 image string */
    @SerializedName("base64Image")
    public String base64Image;
}
