/*
 * Builds one serialized tracking event from a TrackEvent builder. Property initializers copy
 * builder fields and snapshot device, network and session values, then the init block fills
 * environment, page, experiment, fingerprint and user-path fields from the tracker's global state.
 * Gson names each field through @SerializedName, while state is @Transient and only records which
 * processing steps ran. Initialization runs top to bottom, so builder-derived fields such as
 * operation, pageType and sequenceId are ready before init reads them. Constructing an event
 * requires ShopeeTracker's trackingMeta to be set, otherwise the constructor throws
 * IllegalStateException.
 */
package com.dalveren.ubt.model

import com.google.gson.annotations.SerializedName
import com.dalveren.autotracker.PageStore
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.config.BlockBurstHandler
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NTPHelper
import com.dalveren.shopeetracker.utils.NetworkUtils
import com.dalveren.ubt.CommonDataMerger
import com.dalveren.ubt.EventDataBuilder
import com.dalveren.userpath.UserPathHolder

/**
 * Each instance is a one-shot snapshot: values are fixed at construction, and only extraData and
 * state are declared as vars.
 */
@Suppress("unused")
class TrackingEvent2(builder: TrackEvent) {

    @SerializedName("os")
    private val os: String = "android"

    @SerializedName("type")
    private val type: String = "v4"

    @SerializedName("operation")
    val operation: String = builder.operation

    @SerializedName("page_type")
    val pageType: String? = builder.pageType

    @SerializedName("page_section")
    val pageSection: String? = builder.pageSection

    @SerializedName("target_type")
    val targetType: String? = builder.targetType

    @SerializedName("position_id")
    val positionId: String? = builder.positionId

    @SerializedName("tracker_id")
    val trackerId: Long? = builder.trackerId

    @SerializedName("target_property")
    val targetProperty: Map<String, Any?>? = builder.targetProperty

    @SerializedName("target_type_ext")
    val targetTypeExt: String? = builder.targetTypeExt

    @SerializedName("target_property_ext")
    val targetPropertyExt: Map<String, Any?>? = builder.targetPropertyExt

    @SerializedName("ads_info")
    private val adsInfo: Map<String, Any?>? = builder.adsInfo

    @SerializedName("item_info")
    private val itemInfo: Map<String, Any?>? = builder.itemInfo

    /**
     * Assigned in init from the NTPHelper result rather than directly from builder.timestamp.
     */
    @SerializedName("event_timestamp")
    val eventTimestamp: Long

    @SerializedName("auto_view_id")
    private val autoViewId: String? = builder.sourcePage

    @SerializedName("domain")
    private val domain: String? = builder.extra

    @SerializedName("user_agent")
    private val userAgent: String? = builder.eventName

    @SerializedName("usage_id")
    private val usageId: Int = builder.sequence

    @SerializedName("pub_id")
    private val pubId: String? = builder.pubId

    @SerializedName("pub_context_id")
    private val pubContextId: String? = builder.pubContextId

    /**
     * Device and network values are read once per event, so wifi reflects the connection at
     * construction time, not at send time.
     */
    @SerializedName("os_version")
    private val osVersion: String = DeviceInfoManager.androidVersion

    @SerializedName("brand")
    private val brand: String = DeviceInfoManager.brand

    @SerializedName("model")
    private val deviceModel: String = DeviceInfoManager.model

    @SerializedName("wifi")
    private val wifi: Boolean = NetworkUtils.isWiFiNetwork()

    @SerializedName("sdk_version")
    private val sdkVersion: String = "4.8.5"

    @SerializedName("de_device_id")
    private val deDeviceId: String = DeviceInfoManager.fingerPrint

    /**
     * A null or empty builder.referrer falls back to "android".
     */
    @SerializedName("platform_implementation")
    private val platformImplementation: String = builder.referrer.takeIf { !it.isNullOrEmpty() } ?: "android"

    @SerializedName("session_id")
    private val sessionId: String = SessionManager.getSessionId()

    /**
     * A non-null builder.parentTrackerId wins over the session's sequence id; the result also
     * decides below whether dfpSps is attached.
     */
    @SerializedName("sequence_id")
    private val sequenceId: Long = builder.parentTrackerId ?: SessionManager.getSequenceId()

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

    @SerializedName("civ_id")
    private val civId: String?

    @SerializedName("last_civ_id")
    private val lastCivId: String?

    @SerializedName("signature")
    private val signature: String?

    @SerializedName("token")
    private val token: String?

    @SerializedName("exp_version")
    private val expVersion: Long?

    @SerializedName("exp_group_id")
    private val expGroupId: List<Long>?

    @SerializedName("user_id")
    private val userId: Long?

    @SerializedName("rn_version")
    private val rnVersion: String?

    @SerializedName("dfp_sps")
    private val dfpSps: String?

    @SerializedName("data")
    val data: Map<String, Any?>?

    @SerializedName("pre_s")
    private val preState: PreSource?

    @SerializedName("lv_id")
    private val lvId: String

    @SerializedName("v_id")
    private val vId: String

    @SerializedName("is_back")
    private val isBack: Boolean

    /**
     * Filled at the end of init; it is null only until then.
     */
    @SerializedName("extra_data")
    private var extraData: Map<String, Any>? = null

    // 事件状态标记，初始为 6：数据准备完毕，待组装
    @Transient
    var state = 6



    companion object {
        /**
         * Both key sets are resolved lazily on first use and compared against buildKey output.
         */
        val fingerprintKeys by lazy { Pages.MAIN_BIZ_KEY }
        val securityKeys by lazy { SecurityKeyProvider.keys }

        fun buildKey(
            operation: String,
            pageType: String? = null,
            pageSection: String? = null,
            targetType: String? = null,
        ): String {
            // Nulls become empty segments, so operation "view", pageType "home", no section and
            // targetType "banner" give "view,home,,banner"; the comma positions stay fixed so set
            // lookups match.
            return "$operation,${pageType ?: ""},${pageSection ?: ""},${targetType ?: ""}"
        }
    }

    init {
        // 经 NTP 校准的事件时间戳
        val timeStamp = NTPHelper.getTimeStamp(builder.timestamp)
        // The second value of the pair controls the enable_ntp entries added to extraData below.
        eventTimestamp = timeStamp.first
        val isFailed = timeStamp.second

        val environment = ShopeeTracker.getInstance()
            .trackingMeta ?: throw IllegalStateException("you must call initialize trackingMeta first")
        appId = environment.appId
        appVersion = environment.app_version
        country = environment.locale
        advertisingId = environment.advertising_id
        deviceId = environment.finger_print
        installChannel = environment.install_channel
        platform = environment.platform.value
        // A non-empty builder.channel overrides the page store's current event id; lastCivId
        // applies the same rule with builder.scene.
        civId = if (builder.channel.isNullOrEmpty()) PageStore.currentEventId else builder.channel.toString()
        lastCivId =
            if (builder.scene.isNullOrEmpty()) PageStore.lastEventId else builder.scene.toString()

        var data: Map<String, Any?>? = builder.data

        val configInstance = ShopeeTracker.getInstance().configInstance

        // 1. 是否获取 自动pv参数
        // 2. 是否获取 公共参数
        var autoEvd: Map<String, Any>? = null
        if (operation == "view" || operation == "auto_view") {
            if (operation == "view") {
                // Only an explicit view updates the current page type; auto_view leaves it
                // unchanged.
                PageStore.currentPageType = pageType ?: ""
            }
            // A non-null merge result replaces builder.data entirely rather than being combined
            // with it.
            val merged = CommonDataMerger.mergeAutoTrackerView(operation, data)
            if (merged != null) {
                // 8：公共参数处理完毕
                state = 8
                autoEvd = merged
            }
        }
        autoEvd?.let {
            data = it
        }

        // 3. 是否需要 调用 security-sdk
        if (securityKeys.contains(buildKey(operation, pageType, pageSection, targetType))) {
            // 9：已附加 security 数据
            state = 9
            // In Kotlin map addition the right operand wins, so keys already in the event data
            // override security data with the same key; a null config contributes nothing.
            data = (configInstance?.getSecurityData() ?: emptyMap()) + (data ?: emptyMap())
        }

        // 4. 读取 token、signature
        signature = configInstance?.signature
        token = configInstance?.token

        // 5. 读取 userId、ABTest
        val expKey = listOf(operation, appId.toString(), pageType ?: "", pageSection ?: "", targetType ?: "")
            .joinToString(".")
        userId = configInstance?.userId

        // The experiment key joins operation, appId and the three page fields with dots, e.g.
        // "view.1.home..banner" when pageSection is null; userId, signature, token, rnVersion and
        // expData are all null without a config instance.
        val expData = if (expKey.isNotEmpty() && configInstance != null) {
            configInstance.getExpData(expKey)
        } else {
            null
        }
        // Config group ids are kept only when there are 1 to 1000 of them; otherwise they count as
        // absent.
        val safeGroupIds = expData?.groupId?.takeIf { it.isEmpty() == false && it.size <= 1000 }
        val beGroupIds = builder.beGroupIds

        expVersion = expData?.version
        // Builder ids are prepended only when the combined list fits in 1000: 3 builder ids plus
        // 998 config ids makes 1001, so only the 998 config ids are sent.
        expGroupId = if (!beGroupIds.isNullOrEmpty() &&
            beGroupIds.size + (safeGroupIds?.size ?: 0) <= 1000) {
            beGroupIds + (safeGroupIds ?: emptyList())
        } else {
            safeGroupIds
        }
        rnVersion = configInstance?.rnVersion

        // 是否为需要指纹信息的页面
        dfpSps =
            if (sequenceId > 10 && (sequenceId > 50 || sequenceId % 5L != 0L.toLong()) &&
                !fingerprintKeys.contains(buildKey(operation, pageType, pageSection, targetType))) {
                // The fingerprint is dropped when sequenceId is above 10 and is either above 50 or
                // not a multiple of 5, unless the key is in fingerprintKeys; so ids up to 10 and
                // 15, 20, ... 50 carry it, while 55 does not.
                null
            } else {
                // A fingerprint larger than 3072 bytes in UTF-8 is omitted.
                configInstance?.fingerPrint?.takeIf { it.toByteArray(Charsets.UTF_8).size <= 3 * 1024 }
            }
        // Assigned before this is passed to UserPathHolder, so the object handed over already
        // carries the final data, while preState, lvId, vId and isBack are still unset.
        this.data = data
        val userPath = UserPathHolder.processUserPath(this)
        preState = userPath.model
        lvId = userPath.listViewId
        vId = userPath.viewId
        isBack = userPath.selected

        // extra_data 的组装
        val extraEvd = linkedMapOf<String, Any>()
        // 启用 NTP 时记录设备原始时间戳
        if (isFailed) {
            extraEvd["enable_ntp"] = true
            // The raw device time is added only when it differs from the calibrated timestamp.
            if (builder.timestamp != eventTimestamp) {
                extraEvd["device_timestamp"] = builder.timestamp
            }
        }
        extraData = EventDataBuilder.buildEventData(operation, pageType, pageSection, targetType, environment, configInstance, extraEvd, true)

        // Runs last, so a burst sets state 12 over any earlier 8 or 9.
        if (BlockBurstHandler.checkIsBurst(operation, pageType, pageSection, targetType)) {
            // 12：突发事件，需拦截
            state = 12
        }
    }
}
