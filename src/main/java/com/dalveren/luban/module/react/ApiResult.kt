/*
 * Builds the response envelope for React Native calls, serialized by Gson under "error", "data"
 * and "errorMessage". The factory uses code 0 with an empty message for success, and code 1 with
 * an empty payload for errors.
 */
package com.dalveren.luban.module.react

import com.google.gson.annotations.SerializedName

class ApiResult(
    @SerializedName("error") private val errorCode: Int,
    @SerializedName("data") private val data: ReactMonitorBase,
    @SerializedName("errorMessage") private val errorMessage: String
) : ReactMonitorBase() {

    object ApiResultFactory {
        fun success(data: ReactMonitorBase): ApiResult {
            return ApiResult(0, data, "")
        }

        fun error(errorMessage: String): ApiResult {
            return ApiResult(1, NO_DATA, errorMessage)
        }
    }

    companion object {
        /**
         * Shared empty payload that every factory-built error result carries in place of real
         * data.
         */
        private val NO_DATA : ReactMonitorBase = object : ReactMonitorBase() {}
    }
}
