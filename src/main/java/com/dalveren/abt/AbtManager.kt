/*
 * Keeps client-side A/B experiment configuration: it fetches experiments from the host, stores the
 * raw response under the user's identity, and serves experiment parameters, features and tracking
 * point data either from that stored response or from a per-key launch cache. A read first
 * registers its key through restoreCache, so that updateCaches fills only registered keys and
 * persists them in the "abt_launch" scope under type prefixes such as "tin_" and "cfg_". A
 * successful fetch either handles the response at once or, when the launch cache is enabled,
 * stashes it in rawResponse until updateTask processes it under lock. Hot-update experiments
 * collected during updateCaches are pushed to listeners by notifyListeners.
 */
package com.dalveren.abt

import com.dalveren.abt.base.AbtJsonCodec
import com.dalveren.abt.base.AbtRequester
import com.dalveren.abt.base.AbtStorage
import com.dalveren.abt.config.AbtConfig
import com.dalveren.abt.config.AbtConfig.AbtCacheFlags
import com.dalveren.abt.config.AbtConfig.AbtFlags
import com.dalveren.abt.config.AbtConfig.AbtHostConfig
import com.dalveren.abt.config.AbtConfig.ClientInfo
import com.dalveren.abt.model.AbtV1ConfigData
import com.dalveren.abt.model.AbtV2ConfigDimensionItem
import com.dalveren.abt.model.AbtV2ConfigResponse
import com.dalveren.abt.model.AbtV2Experiment
import com.dalveren.abt.model.AbtV2Feature
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlin.math.roundToInt

/**
 * network sends the experiments request, dataStore holds both the per-user raw response and the
 * scoped launch cache, and convertor maps JSON to AbtV2ConfigResponse and model objects back to
 * JSON.
 */
class AbtManager(
    val network: AbtRequester,
    val dataStore: AbtStorage,
    val convertor: AbtJsonCodec
) {
    /**
     * Version of the first dimension item from the last handled response, or 0; restoreCache with
     * "ver_" resets it, and updateCaches persists it as "ver_ver".
     */
    var lastVersion = 0L
    /**
     * Holds a response received while the launch cache is enabled until updateTask handles it; it
     * is read and written under lock, and handleResponse clears it after storing a response.
     */
    var rawResponse: String? = null
    var retryCount = 0

    /**
     * The single-thread executor is created only on the first access of value.
     */
    val executor = lazy {
        ScheduledThreadPoolExecutor(1, AbtThreadFactory())
    }

    /**
     * Drains a stashed response. Handling it under lock keeps onSuccess from replacing rawResponse
     * midway, and clearing it afterwards means a later run does nothing until a new response
     * arrives. While hot update is on, listeners are notified on every run, even when nothing was
     * stashed.
     */
    val updateTask = Runnable {
        try {
            // 处理暂存的响应
            synchronized(lock) {
                rawResponse?.let {
                    handleResponse(it)
                    rawResponse = null
                }
            }

            if (AbtFlags.hotUpdate) {
                notifyListeners()
            }
        } catch (e: Exception) {
            // 容错
            e.message
        }
    }

    /**
     * Starts a fetch; exceptions are swallowed here as well.
     */
    val launchTask = Runnable {
        try {
            fetchExperiments()
        } catch (e: Exception) {
            // 容错
            e.message
        }
    }

    /**
     * Launch-cache maps, one for each type prefix used by restoreCache and by the persisted keys
     * (cfg_, exp_, fea_, pmp_, gid_, tin_, min_). A key that is present with an empty value has
     * been registered but not yet filled.
     */
    var configCache = ConcurrentHashMap<String, String>()
    var experimentCache = ConcurrentHashMap<String, String>()
    var featureCache = ConcurrentHashMap<String, String>()
    var pointMapCache = ConcurrentHashMap<String, String>()
    var groupIdCache = ConcurrentHashMap<String, String>()
    var trackInfoCache = ConcurrentHashMap<String, String>()
    var mergeTrackCache = ConcurrentHashMap<String, String>()
    /**
     * Parameters of experiments flagged hotUpdate == 1, keyed by experiment name; updateCaches
     * fills it and notifyListeners reads it.
     */
    var hotUpdateExperiment = ConcurrentHashMap<String, String>()

    /**
     * These listeners receive an empty string on every notification, unlike the per-experiment
     * listeners in listenerMap.
     */
    var listeners = ArrayList<HotUpdateListener>()

    init {
        AbtV1ConfigData(ArrayList(), "")
    }

    /**
     * Guards rawResponse between the network callback and updateTask; loadLocalConfigs is
     * synchronized on the manager itself, not on this object.
     */
    var lock = Any()
    var initialized = true
    val cacheDuration = 60L * 60L
    var cacheKey = ""

    // 全量配置缓存：仅在下方 init 中按条件加载，否则为 null
    var wholeConfigs: ArrayList<AbtV2ConfigDimensionItem>? = null

    /**
     * This runs after the fields above are set, so dataStore is ready. Taken together, the two
     * branches load exactly when AbtFlags.enabled is false or shouldUseCache() is false, which are
     * the cases where getTrackInfo falls back to wholeConfigs.
     */
    init {
        // 未启用 launch 缓存，或迁移标记存在且未完成时，直接加载本地全量配置
        if (!AbtFlags.enabled || AbtCacheFlags.cacheDisabled) {
            wholeConfigs = loadLocalConfigs()
        } else if (isMigrationEnded()) {
            wholeConfigs = loadLocalConfigs()
        }
    }

    /**
     * Per-experiment listeners keyed by experiment name; a listener is called only while its name
     * is in hotUpdateExperiment.
     */
    val listenerMap = HashMap<String, ArrayList<HotUpdateListener>>()

    /**
     * Per-experiment listeners get the stored parameter, or an empty string if the lookup yields
     * null, and then every global listener is called with an empty string. Nothing here removes
     * entries from hotUpdateExperiment, so each call repeats every experiment collected so far.
     */
    private fun notifyListeners() {
        for (k in hotUpdateExperiment.keys()) {
            val value = hotUpdateExperiment[k]
            listenerMap[k]?.forEach { it.onUpdated(value ?: "") }
        }
        listeners.forEach { it.onUpdated("") }
    }

    // ---- Listener ----

    fun interface HotUpdateListener {
        /**
         * data carries an experiment parameter for listeners in listenerMap and an empty string
         * for listeners in listeners.
         */
        fun onUpdated(data: String)
    }

    // ---- 辅助 ----

    fun isMigrationEnded(): Boolean {
        // Reads the flag from the "abt_control" scope.
        val migrationEnd = dataStore.getOrDefault(
            "abt_control", "abt_launch_migration_end"
        )
        // True only when the flag is stored and its text is not "true" (toBoolean ignores case),
        // so a missing flag and "TRUE" both give false.
        return migrationEnd != null && !migrationEnd.toBoolean()
    }

    // 缓存未关闭且 isMigrationEnded() 为 false 时读取 launch 缓存
    fun shouldUseCache(): Boolean {
        return !AbtCacheFlags.cacheDisabled && !isMigrationEnded()
    }

    // ---- 公共读写入口 ----

    // 登记需要写入 launch 缓存的 key
    fun restoreCache(type: String, key: String) {
        // Registration happens only while the launch cache is in use.
        if (!AbtFlags.enabled) return
        if (AbtCacheFlags.cacheDisabled) return
        // A key that is already present keeps its value, so a filled entry is never reset to empty
        // here; unknown types are ignored, and "ver_" only resets lastVersion.
        when (type) {
            "cfg_" -> {
                if (!configCache.containsKey(key)) {
                    configCache[key] = ""
                }
            }
            "exp_" -> {
                if (!experimentCache.containsKey(key)) {
                    experimentCache[key] = ""
                }
            }
            "fea_" -> {
                if (!featureCache.containsKey(key)) {
                    featureCache[key] = ""
                }
            }
            "gid_" -> {
                if (!groupIdCache.containsKey(key)) {
                    groupIdCache[key] = ""
                }
            }
            "min_" -> {
                if (!mergeTrackCache.containsKey(key)) {
                    mergeTrackCache[key] = ""
                }
            }
            "pmp_" -> {
                if (!pointMapCache.containsKey(key)) {
                    pointMapCache[key] = ""
                }
            }
            "tin_" -> {
                if (!trackInfoCache.containsKey(key)) {
                    trackInfoCache[key] = ""
                }
            }
            "ver_" -> {
                lastVersion = 0L
            }
        }
    }

    /**
     * Returns an empty object for a null or empty key and whenever anything throws, for example
     * when the cached text is not valid JSON.
     */
    fun getTrackInfo(key: String?): JSONObject {
        val result = JSONObject()
        try {
            if (key.isNullOrEmpty()) return result
            if (AbtFlags.enabled) {
                // Registers the key first, so the next updateCaches computes and persists "tin_"
                // plus the key even while the cache is still empty.
                restoreCache("tin_", key)
                if (shouldUseCache()) {
                    val cached = readLaunchCache("tin_$key")
                    // A key that is registered but not yet persisted reads as empty and gives an
                    // empty object instead of falling back to wholeConfigs.
                    if (cached.isEmpty()) return result
                    return JSONObject(cached)
                }
            }
            // Reached when AbtFlags.enabled is false or the launch cache is not used; init loaded
            // wholeConfigs under the same conditions.
            return getV2TrackInfoInternal(key, wholeConfigs)
        } catch (e: Exception) {
            e.message
            return result
        }
    }

    fun readLaunchCache(key: String): String {
        if (!AbtFlags.enabled) return ""
        // Launch-cache entries are stored as prefix plus key in the "abt_launch" scope, and a
        // missing entry becomes an empty string.
        return dataStore.getOrDefault("abt_launch", key) ?: ""
    }

    /**
     * Sends the client parameters to the experiments endpoint; results arrive only through the
     * callback, and request failures are ignored.
     */
    fun fetchExperiments() {
        try {
            val url = AbtHostConfig.baseUrl + "/api/v4/abtest/traffic/get_client_experiments"
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["X-Forward-Protocol"] = "https"
            headers["Referer"] = AbtHostConfig.baseUrl
            network.request(
                url,
                headers,
                buildRequestParams(),
                object : AbtCallback {
                    override fun onSuccess(data: String) {
                        try {
                            // There are three paths. With the launch cache disabled, the response
                            // is stashed and handled at once under lock. With it enabled, the
                            // response is only stashed for updateTask, so the caches change later.
                            // With AbtFlags.enabled off, it is handled at once without taking
                            // lock.
                            if (AbtFlags.enabled) {
                                if (AbtCacheFlags.cacheDisabled) {
                                    synchronized(lock) {
                                        rawResponse = data
                                        handleResponse(data)
                                    }
                                } else {
                                    synchronized(lock) {
                                        rawResponse = data
                                    }
                                }
                            } else {
                                handleResponse(data)
                            }
                            // Runs right after the callback even when the response was only
                            // stashed, in which case hotUpdateExperiment still holds values from
                            // earlier responses.
                            if (AbtFlags.hotUpdate) {
                                notifyListeners()
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                    }

                    override fun onError() {}
                })
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Ignores an empty response, a response without dimension items, and one whose error is
     * neither empty nor "0"; the data check comes first, so an error response with no data also
     * returns there.
     */
    fun handleResponse(response: String?) {
        if (response.isNullOrEmpty()) return
        val config = convertor.fromJson(
            response,
            AbtV2ConfigResponse::class.java
        )
        if (config.data.isNullOrEmpty()) return
        if (!config.error.isNullOrEmpty() && config.error != "0") {
            config.errMsg
            return
        }
        val info = AbtConfig.configImpl
        val nullStr = ""
        // Identity starts from ClientInfo, and any dimension the response reports replaces the
        // matching value; a later item with the same dimension name wins.
        var deviceId: String? = ClientInfo.deviceId
        var userId: String? = ClientInfo.userId.toString()
        var shopId: String? = ClientInfo.shopId.toString()
        info.getDeviceId()
        var deviceFingerprint: String? = ClientInfo.deviceFingerprint ?: nullStr
        var customId: String? = ClientInfo.customId
        for (item in config.data!!) {
            if ("deviceId" == item.dimensionName) {
                deviceId = item.dimensionValue
            } else if ("userId" == item.dimensionName) {
                userId = item.dimensionValue
            } else if ("shopId" == item.dimensionName) {
                shopId = item.dimensionValue
            } else if ("customId" == item.dimensionName) {
                customId = item.dimensionValue
            } else if ("deviceFingerprint" == item.dimensionName) {
                deviceFingerprint = item.dimensionValue
            }
        }
        // loadLocalConfigs builds its key the same way but from ClientInfo alone, so it finds this
        // response when the reported dimensions match ClientInfo.
        val userKey = buildUserKey(deviceId, userId, shopId, customId, deviceFingerprint)
        // With no identity at all, nothing is stored and the caches stay as they were.
        if (userKey.isEmpty()) return
        dataStore.put(userKey, response)
        rawResponse = null
        updateCaches(config.data)
    }

    /**
     * Fills only keys registered through restoreCache, then writes every cache to the "abt_launch"
     * scope. When configs is null, the registered maps keep their values, trackInfo and pointMap
     * entries become empty objects, mergeTrack entries get groupId [] and version -1, and
     * lastVersion becomes 0.
     */
    fun updateCaches(configs: ArrayList<AbtV2ConfigDimensionItem>?) {
        // 更新内存 & 持久化 缓存
        if (configs != null) {
            for (item in configs) {
                if (item.experiments != null) {
                    for (exp in item.experiments!!) {
                        // configCache is overwritten by every match, so the last experiment or
                        // feature with that key wins; within each item, features come after
                        // experiments.
                        if (configCache.containsKey(exp.name)) {
                            configCache[exp.name] = exp.parameter
                        }
                        // experimentCache, featureCache and groupIdCache are filled only while
                        // empty, so the first match wins and a later response does not replace an
                        // entry already filled in memory.
                        if (experimentCache.containsKey(exp.name)) {
                            val experimentStr = experimentCache[exp.name]
                            if (experimentStr.isNullOrEmpty()) {
                                val experiment = AbtV2Experiment(
                                    exp.groupName, exp.parameter, exp.groupId ?: 0L, exp.hotUpdate ?: 0
                                )
                                experimentCache[exp.name] = convertor.toJson(experiment)
                            }
                        }
                        // Only experiments with hotUpdate == 1 are recorded, and only while hot
                        // update is on; entries are added or overwritten, never removed here.
                        if (AbtFlags.hotUpdate) {
                            if (exp.hotUpdate != null && exp.hotUpdate == 1) {
                                hotUpdateExperiment[exp.name] = exp.parameter
                            }
                        }
                    }
                }
                if (item.features != null) {
                    for (fea in item.features!!) {
                        if (configCache.containsKey(fea.key)) {
                            configCache[fea.key] = fea.value ?: ""
                        }
                        if (featureCache.containsKey(fea.key)) {
                            val featureStr = featureCache[fea.key]
                            if (featureStr.isNullOrEmpty()) {
                                val feature = AbtV2Feature(fea.value ?: "")
                                featureCache[fea.key] = convertor.toJson(feature)
                            }
                        }
                    }
                }
                if (item.pointInfos != null) {
                    for (point in item.pointInfos!!) {
                        if (groupIdCache.containsKey(point.pointName)) {
                            val groupIdStr = groupIdCache[point.pointName]
                            if (groupIdStr.isNullOrEmpty()) {
                                groupIdCache[point.pointName] = JSONArray(point.pointValue).toString()
                            }
                        }
                    }
                }
            }
        }

        // 更新 TrackInfo 缓存
        for (key in trackInfoCache.keys) {
            // Recomputed for every registered key on each call, unlike the fill-once maps above.
            trackInfoCache[key] = getV2TrackInfoInternal(key, configs).toString()
        }

        // 更新 PointMap 缓存
        for (key in pointMapCache.keys) {
            // The object does not depend on key. Every registered key gets the same map from each
            // point name to its value encoded with convertor, and a later item overwrites an
            // earlier one with the same name.
            val jsonObject = JSONObject()
            if (configs != null) {
                try {
                    for (item in configs) {
                        if (item.pointInfos != null) {
                            for (point in item.pointInfos!!) {
                                jsonObject.put(point.pointName, convertor.toJson(point.pointValue))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            pointMapCache[key] = jsonObject.toString()
        }

        // 更新 MergeTrack 缓存
        for (key in mergeTrackCache.keys) {
            // Collects the group ids of every point named key across all items, as longs, together
            // with the highest item version. For example, items at versions 5 and 7 holding that
            // point with [11] and [12] give {"groupId":[11,12],"version":7}.
            val json = JSONObject()
            var version = -1L
            try {
                val jsonArray = JSONArray()
                if (configs != null) {
                    for (item in configs) {
                        if (item.version > version) version = item.version
                        if (item.pointInfos != null) {
                            for (point in item.pointInfos!!) {
                                if (key == point.pointName) {
                                    if (point.pointValue != null) {
                                        for (v in point.pointValue!!) {
                                            jsonArray.put(v.toLong())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                json.put("groupId", jsonArray)
                json.put("version", version)
            } catch (e: Exception) {
                e.message
            }
            mergeTrackCache[key] = json.toString()
        }

        // 更新版本号
        lastVersion = configs?.firstOrNull()?.version ?: 0L

        // 持久化
        for (key in configCache.keys) {
            // Every map entry is written, including registered keys that still hold an empty
            // string, under the same prefixes restoreCache uses.
            val cfg = configCache[key]
            if (cfg != null) {
                dataStore.putWithScope(
                    "abt_launch",
                    "cfg_$key",
                    cfg
                )
            }
        }
        for (key in experimentCache.keys) {
            experimentCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "exp_$key",
                    it
                )
            }
        }
        for (key in featureCache.keys) {
            featureCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "fea_$key",
                    it
                )
            }
        }
        for (key in pointMapCache.keys) {
            pointMapCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "pmp_$key",
                    it
                )
            }
        }
        for (key in groupIdCache.keys) {
            groupIdCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "gid_$key",
                    it
                )
            }
        }
        for (key in trackInfoCache.keys) {
            trackInfoCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "tin_$key",
                    it
                )
            }
        }
        for (key in mergeTrackCache.keys) {
            mergeTrackCache[key]?.let {
                dataStore.putWithScope(
                    "abt_launch",
                    "min_$key",
                    it
                )
            }
        }
        // Stored as text; this is the first item's version, while mergeTrack entries use the
        // highest one.
        dataStore.putWithScope("abt_launch", "ver_ver", lastVersion.toString())
    }

    /**
     * Synchronized on the manager instance. Reads the stored response for the current ClientInfo
     * identity; no identity, a missing or unparsable entry, or a response without data all give an
     * empty list.
     */
    @Synchronized
    fun loadLocalConfigs(): ArrayList<AbtV2ConfigDimensionItem> {
        val configs = ArrayList<AbtV2ConfigDimensionItem>()
        try {
            val userKey = buildUserKey(
                ClientInfo.deviceId,
                ClientInfo.userId.toString(),
                ClientInfo.shopId.toString(),
                ClientInfo.customId,
                ClientInfo.deviceFingerprint
            )
            if (userKey.isEmpty()) return configs
            val json = dataStore.get(userKey)
            val resp = convertor.fromJson(json, AbtV2ConfigResponse::class.java)
            return resp.data ?: configs
        } catch (e: Exception) {
            e.message
            return configs
        }
    }

    /**
     * Receives the answer of an experiments request made through an AbtRequester.
     */
    interface AbtCallback : AbtRequester.RequestCallback

    // ---- 静态工具 ----

    companion object {

        /**
         * Parameters of the experiments request, taken from ClientInfo at call time.
         */
        @JvmStatic
        fun buildRequestParams(): HashMap<String, Any?> {
            val params = HashMap<String, Any?>()
            params["region"] = ClientInfo.region
            params["user_id"] = ClientInfo.userId
            params["shop_id"] = ClientInfo.shopId
            params["device_id"] = ClientInfo.deviceId
            params["custom_id"] = ClientInfo.customId
            params["app_version"] = ClientInfo.appVersion
            params["client_platform"] = ClientInfo.clientPlatform
            params["rn_version"] = ClientInfo.rnVersion
            params["package_name"] = ClientInfo.packageName
            params["device_fingerprint"] = ClientInfo.deviceFingerprint
            params["app_language"] = ClientInfo.appLanguage
            params["device_model"] = ClientInfo.deviceModel
            params["os_version"] = ClientInfo.osVersion
            params["login_state"] = ClientInfo.loginState
            params["app_version_code"] = getVersionCode(ClientInfo.appVersion)
            params["rn_version_code"] = getVersionCode(ClientInfo.rnVersion)
            // 字节换算为 GB
            params["device_total_ram"] = (ClientInfo.totalRam * 1.0 / 1073741824).roundToInt()
            params["device_total_storage"] = (ClientInfo.totalStorage * 1.0 / 1073741824).roundToInt()
            params["app_type"] = ClientInfo.appType
            val filterArray = JSONArray()
            // Each extra becomes an object with name, value and valueType "STRING" in filter_data;
            // null extras give an empty array.
            val filterData = AbtConfig.configImpl.getExtras()
            filterData?.keys?.let {
                for (key in it) {
                    val filter = JSONObject()
                    filter.put("name", key)
                    filter.put("value", filterData[key])
                    filter.put("valueType", "STRING")
                    filterArray.put(filter)
                }
            }
            params["filter_data"] = filterArray
            return params
        }

        /**
         * Returns an empty string only when all five parts are null or empty. Otherwise the parts
         * are joined with "|" and a null part is written as "null", so ("d1", null, "", null,
         * null) gives "d1|null||null|null".
         */
        @JvmStatic
        fun buildUserKey(
            deviceId: String?,
            userId: String?,
            shopId: String?,
            customId: String?,
            deviceFingerprint: String?
        ): String {
            if (deviceId.isNullOrEmpty() && userId.isNullOrEmpty() && shopId.isNullOrEmpty() &&
                customId.isNullOrEmpty() && deviceFingerprint.isNullOrEmpty()
            ) {
                return ""
            }
            return "$deviceId|$userId|$shopId|$customId|$deviceFingerprint"
        }

        // 先按实验名查参数，找不到再按 feature key 查值
        @JvmStatic
        fun getV2ConfigInternal(key: String?, configs: ArrayList<AbtV2ConfigDimensionItem>?): String? {
            // Null configs or no match give an empty string. A matching experiment returns its
            // parameter as is, and a matching feature returns its value or "". An entry with a
            // null name or key makes !! throw, which is caught and also gives an empty string.
            if (configs == null) return ""
            try {
                for (item in configs) {
                    if (item.experiments.isNullOrEmpty()) continue
                    for (index in item.experiments!!.indices) {
                        if (item.experiments!![index]?.name?.equals(key)!!) {
                            return item.experiments!![index]?.parameter
                        }
                    }
                }
                for (item in configs) {
                    if (item.features.isNullOrEmpty()) continue
                    for (index in item.features!!.indices) {
                        if (item.features!![index]?.key?.equals(key)!!) {
                            return item.features!![index]?.value ?: ""
                        }
                    }
                }
                return ""
            } catch (e: Exception) {
                e.message
            }
            return ""
        }

        /**
         * Returns the first matching experiment in item order, with a null groupId or hotUpdate
         * turned into 0; null or empty configs, no match, or an exception give default.
         */
        @JvmStatic
        fun getV2ExperimentInternal(
            configs: ArrayList<AbtV2ConfigDimensionItem>?,
            key: String?,
            default: AbtV2Experiment?
        ): AbtV2Experiment? {
            try {
                if (configs.isNullOrEmpty()) return default
                for (item in configs) {
                    val exp = item.experiments?.firstOrNull { it.name == key }
                    if (exp != null) {
                        return AbtV2Experiment(
                            exp.groupName, exp.parameter, exp.groupId ?: 0L, exp.hotUpdate ?: 0
                        )
                    }
                }
            } catch (e: Exception) {
                e.message
            }
            return default
        }

        /**
         * Returns the first feature whose key equals key, with a null value turned into "". A
         * feature with a null key throws inside the try and ends the search with default.
         */
        @JvmStatic
        fun getV2FeatureInternal(
            configs: ArrayList<AbtV2ConfigDimensionItem>?,
            key: String?,
            default: AbtV2Feature?
        ): AbtV2Feature? {
            if (configs != null) {
                try {
                    for (item in configs) {
                        if (item.features != null) {
                            for (fea in item.features!!) {
                                if (fea.key?.equals(key)!!) {
                                    return AbtV2Feature(fea.value ?: "")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            return default
        }

        /**
         * version is rewritten for each item visited, so on a match it holds the matching item's
         * version; without a match it holds the last item's version and there is no groupId. For
         * example, items at versions 3 and 4 where only the second holds key give version 4 plus
         * its groupId array. Null configs give an empty object.
         */
        @JvmStatic
        fun getV2TrackInfoInternal(key: String?, configs: ArrayList<AbtV2ConfigDimensionItem>?): JSONObject {
            val trackInfo = JSONObject()
            if (configs != null) {
                try {
                    for (item in configs) {
                        trackInfo.put("version", item.version)
                        if (item.pointInfos != null) {
                            for (point in item.pointInfos!!) {
                                if (key == point.pointName) {
                                    trackInfo.put("groupId", JSONArray(point.pointValue))
                                    return trackInfo
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            return trackInfo
        }

        // 版本号按 "." 分段，每段占两位十进制
        @JvmStatic
        fun getVersionCode(version: String?): Long {
            // Each segment shifts the total two decimal places, so "1.2.3" gives (1*100+2)*100+3 =
            // 10203. A null or empty version, or any segment that is not a whole number, such as
            // "1.2.a" or the empty segment in "1..2", gives 0.
            var code = 0L
            try {
                if (version.isNullOrEmpty()) return 0L
                var result = 0L
                for (part in version.split(".")) {
                    result = result * 100 + part.toLong()
                }
                code = result
            } catch (e: Exception) {
                // 解析失败返回 0
            }
            return code
        }
    }
}
