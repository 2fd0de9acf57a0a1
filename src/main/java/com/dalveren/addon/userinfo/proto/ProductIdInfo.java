package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import lombok.Getter;

/**
 * Carries only productId. It has no setter or constructor, so it is filled only by JSON parsing.
 */
@Getter
public final class ProductIdInfo extends JsonModel {

    @SerializedName(value = "productId")
    private String productId;

    /** Written out for Kotlin callers, which compile before Lombok adds its getter. */
    public String getProductId() {
        return productId;
    }
}
