/*
 * Holds a request body with scenario, method list and credential, which Gson writes under each
 * SerializedName key, and gives it hand-written equality.
 */
package com.dalveren.dalnezo.token.auth.interv.bean

import com.google.gson.annotations.SerializedName

data class SppAuthCommonRequest(
    @SerializedName("scenario") val scenario: String,
    @SerializedName("authMethods") val authMethods: IntArray,
    @SerializedName("credentialType") val credentialType: Int,
    @SerializedName("credentialData") val credentialData: String,
    @SerializedName("trackingData") val trackingData: String?,
) {
    // Compares the array by content; trackingData is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SppAuthCommonRequest

        if (scenario != other.scenario) return false
        // The generated data-class equals would compare the IntArray by reference, so two requests
        // with the same methods in separate arrays would differ.
        if (!authMethods.contentEquals(other.authMethods)) return false
        if (credentialType != other.credentialType) return false
        return credentialData == other.credentialData
    }

    /**
     * Hashes the same four fields as equals, with contentHashCode for the array, so equal requests
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = scenario.hashCode()
        result = 31 * result + authMethods.contentHashCode()
        result = 31 * result + credentialType
        result = 31 * result + credentialData.hashCode()
        return result
    }
}
