/*
 * Gson model of a pop verification payload: a signature, a page and an int verification type.
 */
package com.dalveren.plugins.accountfacade.data.popdata;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PopVerificationData {
    @SerializedName("ivsSignature")
    @NotNull
    private String ivsSignature;
    @SerializedName("page")
    @NotNull
    private String page;
    /**
     * Primitive int, so a missing JSON key leaves it at 0.
     */
    @SerializedName("verificationType")
    private int verificationType;

    @NotNull
    public final String getIvsSignature() {
        return this.ivsSignature;
    }

    public final int getVerificationType() {
        return this.verificationType;
    }
}
