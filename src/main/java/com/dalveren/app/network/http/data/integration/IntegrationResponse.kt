/*
 * Wraps the nullable integration data from the JSON data field in the shared base response type.
 */
package com.dalveren.app.network.http.data.integration

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class IntegrationResponse(
    @SerializedName("data")
    val data: IntegrationData?
) : BaseResponse()
