/*
 * Models a data-bridge outcome as either a JSON success payload or a failure with an integer code
 * and exception.
 */
package com.dalveren.web.sdk.bridge.protocol.databridge

import com.google.gson.JsonObject

sealed class DataBridgeResult {
    companion object {
        /**
         * Codes callers can put in Failure.errCode; nothing here enforces that errCode is one of
         * them.
         */
        const val KEY_NOT_FOUND_ERROR_CODE = 404
        const val DATA_NOT_FOUND_ERROR_CODE = 405
    }

    data class Success(val result: JsonObject) : DataBridgeResult()
    data class Failure(
        val errCode: Int,
        val exception: Exception
    ) : DataBridgeResult()
}
