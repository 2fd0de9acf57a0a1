package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel
import com.google.gson.annotations.SerializedName

/**
 * Reply sent back over the React bridge as JSON: error 0 with data on success; error() and
 * failure replies use 1 unless the caller gives its own code.
 */
class DataResponse<T> @JvmOverloads constructor(
    @SerializedName("error") val error: Int = 0,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("data") val data: T? = null
) : JsonModel() {

    companion object {
        @JvmStatic
        fun <T> success(): DataResponse<T> = DataResponse(0, null, null)

        @JvmStatic
        fun <T> success(data: T?): DataResponse<T> = DataResponse(0, null, data)

        @JvmStatic
        fun <T> error(): DataResponse<T> = DataResponse(1, null, null)

        @JvmStatic
        fun <T> error(errorMessage: String?): DataResponse<T> = DataResponse(1, errorMessage, null)

        @JvmStatic
        fun <T> error(error: Int, errorMessage: String?): DataResponse<T> = DataResponse(error, errorMessage, null)

        @JvmStatic
        fun <T> error(error: Int, data: T?, errorMessage: String?): DataResponse<T> = DataResponse(error, errorMessage, data)

        @JvmStatic
        fun <T> failure(data: T?): DataResponse<T> = DataResponse(1, null, data)

        @JvmStatic
        fun <T> failureWithMessage(errorMessage: String?): DataResponse<T> = DataResponse(1, errorMessage, null)

        @JvmStatic
        fun <T> failureWithCode(error: Int, errorMessage: String?): DataResponse<T> = DataResponse(error, errorMessage, null)
    }
}
