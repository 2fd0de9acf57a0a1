/*
 * Holds the Gson-serialized result of a network info request: error code, message, connection type
 * value and cellular subtype name. The one-argument constructor builds a failure with code 1 and
 * the UNKNOWN type.
 */
package com.dalveren.addon.networkinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class NetworkInfoResponse(
    @SerializedName("error")
    private val errorCode: Int,
    @SerializedName("errorMessage")
    private val errorMessage: String,
    @SerializedName("networkType")
    private val networkType: Int,
    @SerializedName("cellularType")
    private val cellularType: String
) : JsonModel() {
    /**
     * Constructor for error
     */
    constructor(errorMessage: String) :
            this(1, errorMessage, ConnectionType.UNKNOWN.value, "NETWORK_TYPE_UNKNOWN")
}
