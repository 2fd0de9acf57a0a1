/*
 * Builds the payload of a realtime tracking event, which Gson serializes under the @SerializedName
 * keys. RealtimeEvent copies caller fields from a RealtimeEventBuilder, and its init block fills
 * in the rest from several sources: device info, NTP-adjusted time, the tracker's tracking meta
 * and config, experiment data and the current session. priority is marked @Transient, so it stays
 * out of the serialized form and only guides how the event is handled. EventKeys2 builds
 * comma-joined keys, and an event whose key matches the companion's install set is raised from
 * priority 7 to 10. The tracker's tracking meta must be set before any event is built, or the
 * constructor throws.
 */
package com.dalveren.realtime

import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NTPHelper
import com.dalveren.shopeetracker.utils.NetworkUtils
import com.dalveren.ubt.EventDataBuilder

/**
 * Every value is fixed when the event is constructed, so later reassignments on the builder do not
 * reach an event that already exists.
 */
class RealtimeEvent(builder: RealtimeEventBuilder) {
    @SerializedName("os")
    private val os: String = "android"

    @SerializedName("type")
    private val type: String = "v4"

    @SerializedName("operation")
    private val operation: String = builder.operation

    @SerializedName("page_type")
    private val pageType: String? = builder.pageType

    @SerializedName("page_section")
    private val pageSection: String? = builder.pageSection

    @SerializedName("target_type")
    private val targetType: String? = builder.targetType

    @SerializedName("position_id")
    private val positionId: String? = builder.positionId

    @SerializedName("tracker_id")
    private val trackerId: Long? = builder.trackerId

    @SerializedName("target_property")
    private val targetProperty: Map<String, Any>? = builder.targetProperty

    @SerializedName("target_type_ext")
    private val targetTypeExt: String? = builder.targetTypeExt

    @SerializedName("target_property_ext")
    private val targetPropertyExt: Map<String, Any>? = builder.targetPropertyExt

    @SerializedName("domain")
    private val domain: String? = builder.domain

    @SerializedName("user_agent")
    private val userAgent: String? = builder.userAgent

    /**
     * This is set from NTPHelper in init rather than taken directly from builder.timestamp, so it
     * may differ from the device clock.
     */
    @SerializedName("event_timestamp")
    private val eventTimestamp: Long

    @SerializedName("pub_id")
    private val pubId: String? = builder.pubId

    @SerializedName("pub_context_id")
    private val pubContextId: String? = builder.pubContextId

    @SerializedName("os_version")
    private val osVersion: String

    @SerializedName("brand")
    private val brand: String

    @SerializedName("model")
    private val model: String

    @SerializedName("wifi")
    private val wifi: Boolean

    @SerializedName("sdk_version")
    private val sdkVersion: String

    @SerializedName("de_device_id")
    private val deDeviceId: String

    @SerializedName("platform_implementation")
    private val platformImplementation: String

    @SerializedName("app_id")
    private val appId: Int

    @SerializedName("app_version")
    private val appVersion: String?

    @SerializedName("country")
    private val country: String?

    @SerializedName("advertising_id")
    private val advertisingId: String?

    @SerializedName("device_id")
    private val deviceId: String?

    @SerializedName("install_channel")
    private val installChannel: Int

    @SerializedName("platform")
    private val platform: String

    @SerializedName("signature")
    private val signature: String?

    @SerializedName("token")
    private val token: String?

    @SerializedName("user_id")
    private val userId: Long?

    @SerializedName("rn_version")
    private val rnVersion: String?

    @SerializedName("exp_version")
    private val expVersion: Long?

    @SerializedName("exp_group_id")
    private val expGroupId: List<Long>?

    @SerializedName("ads_info")
    private val adsInfo: Map<String, Any>? = builder.adsInfo

    @SerializedName("item_info")
    private val itemInfo: Map<String, Any>? = builder.itemInfo

    @SerializedName("session_id")
    private val sessionId: String

    @SerializedName("sequence_id")
    private val sequenceId: Long? = builder.sequenceId

    @SerializedName("dfp_sps")
    private val dfpSps: String?

    @Transient
    var priority: Int

    @SerializedName("extra_data")
    private val extraData: Map<String, Any>?

    @SerializedName("data")
    private val data: Map<String, Any>?

    init {
        // This is a mutable copy of the builder's data; it is stored as data only when non-empty,
        // so an empty map ends up as null.
        val appData = builder.data?.toMutableMap() ?: mutableMapOf()
        priority = 7
        // NTPHelper returns the timestamp to use and a flag saying whether NTP is enabled; the
        // flag later decides what goes into extra_data.
        val (timestamp, enableNtp) = NTPHelper.getTimeStamp(builder.timestamp)
        eventTimestamp = timestamp
        osVersion = DeviceInfoManager.getAndroidVersion()
        brand = DeviceInfoManager.getBrand()
        model = DeviceInfoManager.getModel()
        wifi = NetworkUtils.isWiFiNetwork()
        // The SDK version is a fixed literal, not read from any configuration.
        sdkVersion = "4.8.5"
        deDeviceId = DeviceInfoManager.getFingerPrint()
        // Both null and empty values fall back to "android".
        platformImplementation = if (!builder.platformImplementation.isNullOrEmpty()) builder.platformImplementation!! else "android"

        // This throws IllegalStateException with the given message when tracking meta is null, and
        // it has to run before the tracker id composition below, which needs appId.
        val trackingMeta = checkNotNull(ShopeeTracker.getInstance().getTrackingMeta()) { "you must call initialize trackingMeta first" }
        appId = trackingMeta.appId
        appVersion = trackingMeta.app_version
        country = trackingMeta.locale
        advertisingId = trackingMeta.advertising_id
        deviceId = trackingMeta.finger_print
        installChannel = trackingMeta.install_channel
        platform = trackingMeta.platform.getValue()

        // Config may be null; in that case signature, token, userId, rnVersion, dfpSps and the
        // experiment data all stay null.
        val config = ShopeeTracker.getInstance().getConfigInstance()
        signature = config?.getSignature()
        token = config?.getToken()
        userId = config?.getUserId()
        rnVersion = config?.getRNVersion()

        // When there is no trackerId, the key is composed instead: operation "click", appId 10,
        // pageType "home", no section and targetType "button" give "click.10.home..button".
        val trackerIdOrComposed: String =
            trackerId?.toString()
                ?: listOf(
                    operation,
                    appId.toString(),
                    pageType.orEmpty(),
                    pageSection.orEmpty(),
                    targetType.orEmpty()
                ).joinToString(".")

        val expData = if (trackerIdOrComposed.isNotEmpty() && config != null) config.getExpData(trackerIdOrComposed) else null
        // Experiment group ids are kept only when there are between 1 and 1000 of them; otherwise
        // the value is null.
        val groupIdsFromExp =
            (
                expData?.groupId
                    ?.takeIf { it.isNotEmpty() && it.size <= 1000 }
            ) as List<Long>?
        val groupIdsFromEvent = builder.beGroupId

        expVersion = expData?.version
        // Examples: if the event has no ids, the experiment ids are used (possibly null); event 3
        // plus experiment 999 is 1002, which is over 1000, so only the experiment ids are kept;
        // event 2 with experiment null gives just the event's 2 ids.
        expGroupId =
            when {
                groupIdsFromEvent.isNullOrEmpty() ->
                    groupIdsFromExp
                ((groupIdsFromEvent?.size ?: 0) + (groupIdsFromExp?.size ?: 0)) > 1000 ->
                    groupIdsFromExp
                else ->
                    groupIdsFromEvent + (groupIdsFromExp ?: emptyList())
            }

        // The key uses the comma format, for example "action_install,,,install_channel"; the
        // install keys leave page type and section empty, so only events with both of them empty
        // can match.
        if (installActions.contains(
                EventKeys2.buildKey(
                    operation,
                    pageType,
                    pageSection,
                    targetType
                )
            )
        ) {
            priority = 10
        }

        // The session id is read at construction, so the event carries whichever session is
        // current at that moment.
        sessionId = SessionManager.getSessionId()
        // The fingerprint is dropped when its UTF-8 encoding is longer than 3072 bytes.
        dfpSps =
            config?.getFingerPrint()
                ?.takeIf { it.toByteArray().size <= 3 * 1024 }

        // A linked map keeps insertion order: enable_ntp first, then device_timestamp, which is
        // added only when NTP actually changed the time.
        val extraData = linkedMapOf<String, Any>()
        if (enableNtp) {
            extraData["enable_ntp"] = true
            if (builder.timestamp != timestamp) {
                extraData["device_timestamp"] = builder.timestamp
            }
        }

        // The local extraData map is passed into EventDataBuilder, and its return value, not the
        // local map itself, becomes the extra_data field.
        this@RealtimeEvent.extraData =
            EventDataBuilder.buildEventData(
                operation,
                pageType,
                pageSection,
                targetType,
                trackingMeta,
                config,
                extraData,
                false
            )

        this.data =
            if (appData.isNotEmpty()) appData else null
    }

    fun getOperation() = this.operation

    companion object {
        // Events keyed by operation and target type that are sent with raised priority
        private val installActions by lazy {
            // This set is built on first use, the first time an event is constructed, and is
            // shared by every event after that.
            arrayOf(
                EventKeys2.buildKeyForTarget("action_install", "install_channel"),
                EventKeys2.buildKeyForTarget("action_app_come_foreground", "extra_info"),
                EventKeys2.buildKeyForTarget("action_install_extend", "install_extend_channel"),
                EventKeys2.buildKeyForTarget("action_install_report")
            ).toSet()
        }
    }

    /**
     * Builds comma-separated keys that are compared against the installActions set.
     */
    object EventKeys2 {
        fun buildKey(
            operation: String,
            pageType: String?,
            pageSection: String?,
            targetType: String?
        ): String {
            // Null parts become empty strings, so ("click", null, "top", "btn") gives
            // "click,,top,btn".
            return StringBuilder()
                .append(operation).append(',')
                .append(pageType.orEmpty()).append(',')
                .append(pageSection.orEmpty()).append(',')
                .append(targetType.orEmpty())
                .toString()
        }

        /**
         * Page type and section are always empty here, so ("action_install_report") gives
         * "action_install_report,,,".
         */
        fun buildKeyForTarget(
            op: String,
            targetType: String? = null
        ): String = buildKey(op, pageType = null, pageSection = null, targetType = targetType)
    }
}
