/*
 * Captures device location and network details for a request: a location string, latitude and
 * longitude as strings, a GPS status number and Wi-Fi info, written under snake_case keys. All
 * five values are non-null and fixed at construction. Equality, hashing and toString cover every
 * one of them.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

/**
 * The parameter order puts gpsStatus first, unlike the field order used in hashCode, equals and
 * toString. Callers that pass arguments by position must follow this constructor order, and the
 * four String parameters are easy to swap without any compiler error.
 */
public final class RequestMetadata(gpsStatus: Int, location: String, latitude: String, longitude: String, wifiInfo: String) {
    @SerializedName("location")
    private val location: String
    @SerializedName("latitude")
    private val latitude: String
    @SerializedName("longitude")
    private val longitude: String
    @SerializedName("gps_status")
    private val gpsStatus: Int
    @SerializedName("wifi_info")
    private val wifiInfo: String

    override fun hashCode(): Int {
        // gpsStatus is added as its raw Int value, while each string contributes its String hash.
        return ((((location.hashCode() * 31 + latitude.hashCode()) * 31 + longitude.hashCode()) * 31 + gpsStatus) * 31 + wifiInfo.hashCode())
    }

    override fun toString(): String {
        return "RequestMetadata(location=" + location + ", latitude=" + latitude + ", longitude=" + longitude + ", gpsStatus=" + gpsStatus + ", wifiInfo=" + wifiInfo + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequestMetadata) {
            return false
        }
        if (location != other.location) {
            return false
        }
        if (latitude != other.latitude) {
            return false
        }
        if (longitude != other.longitude) {
            return false
        }
        if (gpsStatus != other.gpsStatus) {
            return false
        }
        if (wifiInfo != other.wifiInfo) {
            return false
        }
        return true
    }

    init {
        this.location = location
        this.latitude = latitude
        this.longitude = longitude
        this.gpsStatus = gpsStatus
        this.wifiInfo = wifiInfo
    }
}
