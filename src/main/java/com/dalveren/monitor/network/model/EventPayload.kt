/*
 * Serves as the envelope for one event: version, user, device, country, platform, network, OS,
 * hardware and app fields, a type code and a Serializable data body, written by Gson under the
 * annotated keys. Construction alone fills event_id with a random UUID and event_timestamp with
 * the current wall-clock milliseconds. The two helpers set the fixed values "v1" and "android";
 * every other field stays null until a caller assigns it.
 */
package com.dalveren.monitor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

class EventPayload {
    @SerializedName("version")
    var version: String? = null

    @SerializedName("userid")
    var userId: Long? = null

    @SerializedName("deviceid")
    var deviceId: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("network_type")
    var networkType: Int? = null

    @SerializedName("os")
    var os: String? = null

    @SerializedName("os_version")
    var osVersion: String? = null

    @SerializedName("brand")
    var brand: String? = null

    @SerializedName("model")
    var model: String? = null

    @SerializedName("app_version")
    var appVersion: String? = null

    @SerializedName("app_id")
    var appId: Int? = null

    @SerializedName("type")
    var type: Int? = null

    /**
     * Typed as Serializable, so any Serializable body can be attached; Gson writes it from its
     * runtime fields.
     */
    @SerializedName("data")
    var data: Serializable? = null

    @SerializedName("rn_version")
    var rnVersion: Serializable? = null

    @SerializedName("extra_data")
    var extraData: Map<String, Any>? = null

    /**
     * A fresh random UUID is created for each new instance; since it is a var, a caller may
     * replace it.
     */
    @SerializedName("event_id")
    var eventId: String = UUID.randomUUID().toString()

    /**
     * Records the time the object was created, not the time it is sent.
     */
    @SerializedName("event_timestamp")
    var eventTimestamp: Long = System.currentTimeMillis()

    fun setDefaultVersion() {
        this.version = "v1"
    }

    fun setAndroidOs() {
        this.os = "android"
    }
}
