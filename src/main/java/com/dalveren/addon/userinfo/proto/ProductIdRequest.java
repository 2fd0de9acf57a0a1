package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import lombok.Getter;

/**
 * Same single productId key as ProductIdInfo. requestNonce takes this type, while requestToken
 * takes ProductIdInfo.
 */
@Getter
public final class ProductIdRequest extends JsonModel {

    @SerializedName(value = "productId")
    private String productId;

    /** Written out for Kotlin callers, which compile before Lombok adds its getter. */
    public String getProductId() {
        return productId;
    }
}
