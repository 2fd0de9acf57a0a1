/*
 * Immutable JSON model carrying one boolean, serialized under the "result" key and set by the
 * constructor.
 */
package com.dalveren.addon.biometricauth2.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class BiometricResult extends JsonModel {
    @SerializedName("result")
    private final boolean result;

    public BiometricResult(boolean result) {
        this.result = result;
    }
}
