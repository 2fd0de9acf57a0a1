/*
 * Holds a verification request whose Gson keys follow SerializedName, so verifyToken is written as
 * sppCode; every field has a default, and credentialType defaults to 8.
 */
package com.dalveren.dalnezo.token.auth.interv.bean

import com.google.gson.annotations.SerializedName

data class SppAuthVerifyRequest(
    @SerializedName("scenario") val scenario: String = "5f12fa42-92af-4311-bb90-8c10a945e56d",
    @SerializedName("sppCode") val verifyToken: String = "",
    @SerializedName("uid") val uid: String? = "",
    @SerializedName("credentialType") val credentialType: Int = 8,
    @SerializedName("credentialData") val credentialData: String? = "",
    @SerializedName("trackingData") val trackingData: String? = null,
    @SerializedName("businessMap") val businessMap: String? = null,
    @SerializedName("payLoginToken") val payLoginToken: String? = null,
) {
    /**
     * Lists only scenario, verifyToken, uid, credentialType and credentialData, labelled by
     * property name; trackingData, businessMap and payLoginToken never appear.
     */
    override fun toString(): String {
        return StringBuilder().append("scenario = ").append(scenario)
            .append(",verifyToken=").append(verifyToken)
            .append(",uid=").append(uid).append(",credentialType=")
            .append(credentialType).append(",credentialData=").append(credentialData).toString()
    }
}
