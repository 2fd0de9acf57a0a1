/*
 * Lists third-party integration links read from the JSON field integration_links; the list may be
 * null.
 */
package com.dalveren.app.network.http.data.integration

import com.google.gson.annotations.SerializedName

data class IntegrationData(
    @SerializedName("integration_links")
    val integrationLinks: List<IntegrationItem>?
)
