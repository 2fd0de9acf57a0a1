/*
 * Builds the JSON body of the DDL request that DDLUtil.sendDDL serializes with Gson. Every field
 * is captured once, at construction, from tracker meta, tracker config, device info, the session
 * and the network state. Since the lazy meta and config are read by field initializers, they are
 * resolved during construction. The @delegate:Transient marks keep the lazy delegate objects
 * themselves out of the serialized output. Values read from the nullable config may be null.
 */
package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NetworkUtils
import kotlin.jvm.Transient

internal class DDLModel(actionInstallId: String, ddlData: Map<String, Any?>) {

    @delegate:Transient
    private val meta by lazy { ShopeeTracker.getInstance().trackingMeta }

    @delegate:Transient
    private val config by lazy { ShopeeTracker.getInstance().shopeeTrackerConfig }

    @SerializedName("advertising_id")
    private val advertising_id = meta.advertising_id

    @SerializedName("action_install_id")
    private val action_install_id = actionInstallId

    @SerializedName("app_id")
    private val app_id = meta.appId

    @SerializedName("app_version")
    private val app_version = meta.app_version

    @SerializedName("brand")
    private val brand = DeviceInfoManager.getBrand()

    @SerializedName("country")
    private val country = meta.locale

    /**
     * deviceid comes from the tracker meta fingerprint, while de_device_id below is read from
     * DeviceInfoManager, so the two may differ.
     */
    @SerializedName("deviceid")
    private val deviceid = meta.finger_print

    @SerializedName("de_device_id")
    private val de_device_id = DeviceInfoManager.getFingerPrint()

    /**
     * Construction time in milliseconds, not the time the request is sent.
     */
    @SerializedName("event_timestamp")
    private val event_timestamp = System.currentTimeMillis()

    @SerializedName("model")
    private val model = DeviceInfoManager.getModel()

    @SerializedName("os")
    private val os = "Android"

    @SerializedName("os_version")
    private val os_version = DeviceInfoManager.getAndroidVersion()

    @SerializedName("platform")
    private val platform = meta.platform

    @SerializedName("rn_version")
    private val rn_version = config?.rnVersion

    @SerializedName("sdk_version")
    private val sdk_version = "4.8.5"

    @SerializedName("session_id")
    private val session_id = SessionManager.getSessionId()

    @SerializedName("wifi")
    private val wifi = NetworkUtils.isWiFiNetwork

    @SerializedName("userid")
    private val userid = config?.userId

    @SerializedName("dfp_sps")
    private val dfp_sps = config?.fingerPrint

    /**
     * The caller's map, which sendDDL has already extended with the referrer and click keys.
     */
    @SerializedName("data")
    private val data = ddlData



}
