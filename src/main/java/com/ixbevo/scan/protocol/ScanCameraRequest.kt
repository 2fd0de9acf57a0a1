/*
 * Holds a scan request read by Gson: a mode number and a raw JsonObject config under the keys mode
 * and config.
 */
package com.ixbevo.scan.protocol

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class ScanCameraRequest {
    @SerializedName("mode")
    var mode: Int = 0
        private set

    /**
     * If config is never set, equals, hashCode and toString throw
     * UninitializedPropertyAccessException.
     */
    @SerializedName("config")
    lateinit var config: JsonObject
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanCameraRequest) return false
        if (mode != other.mode) return false
        if (config != other.config) return false
        return true
    }

    override fun hashCode(): Int {
        return 31 * mode + config.hashCode()
    }

    override fun toString(): String {
        return "ScanCameraRequest(mode=$mode, config=$config)"
    }
}
