/*
 * JSON model whose "result" field is always true, since the only constructor sets it and it is
 * final.
 */
package com.dalveren.addon.biometricauth2.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class BiometricSuccess extends JsonModel {
    @SerializedName("result")
    private final boolean result;

    public BiometricSuccess() {
        result = true;
    }
}
