package com.dalveren.luban.module.devicelabel.business.label

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a [DeviceTypeRequestInfo]: the device type and when the server last changed it.
 */
internal class DeviceTypeResponse {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("deviceType")
        var value: Int = -1

        @SerializedName("lastUpdateTimestamp")
        var updateTime: Long = 0L
    }

    override fun toString(): String = "DeviceTypeResponse(value=${data.value}, updateTime=${data.updateTime})"
}
