/*
 * Describes one third-party integration link: an integer type, an identity string and an integer
 * status, with zero or empty defaults.
 */
package com.dalveren.app.network.http.data.integration

import com.google.gson.annotations.SerializedName

data class IntegrationItem(
    @SerializedName("third_party_type")
    val thirdPartyType: Int = 0,

    @SerializedName("third_party_identity")
    val thirdPartyIdentity: String = "",

    @SerializedName("status")
    val status: Int = 0
)
