/*
 * JSON model whose final "biometricType" is always 1, because its only constructor assigns that
 * value.
 */
package com.dalveren.addon.biometricauth2.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class BiometricTypeRequest extends JsonModel {
    @SerializedName("biometricType")
    private final int biometricType;

    public BiometricTypeRequest() {
        biometricType = 1;
    }
}
