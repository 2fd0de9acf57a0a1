/*
 * Bridge call outcome: JSON data with optional raw text, or error code plus message.
 */
package com.dalveren.addon.databridge.proto

import com.google.gson.JsonObject

sealed class BridgeResult2 {
    data class Success(val data: JsonObject, val stringData: String?) : BridgeResult2()
    data class Failure(val errorCode: Int, val errorMessage: String) : BridgeResult2()
}
