/*
 * Serves A/B test lookups (string parameters, experiments, features and dimension items) through
 * one lazily created AbtManager. Each lookup picks one of three sources: hot-update values, a
 * launch cache under prefixed keys, or the in-memory wholeConfigs list. refreshConfig compares the
 * host info in AbtSdk.abtInfo with the global AbtSdk.AbtSessionState, copies fresh values across
 * when they differ, reloads local configs and queues an update on the manager's executor.
 * scheduleRefresh starts a one-shot or fixed-rate launch task. The nested builder's withConfig
 * must run before build, which fills in a default requester and converter but requires a storage.
 */
package com.dalveren.abt

import com.dalveren.abt.base.AbtInfo
import com.dalveren.abt.base.AbtJsonCodec
import com.dalveren.abt.base.AbtRequester
import com.dalveren.abt.base.AbtStorage
import com.dalveren.abt.config.AbtSdk
import com.dalveren.abt.convert.DefaultConvertor
import com.dalveren.abt.model.AbtV2ConfigDimensionItem
import com.dalveren.abt.model.AbtV2Experiment
import com.dalveren.abt.model.AbtV2Feature
import com.dalveren.abt.net.JsonPostClient
import com.dalveren.app.abt.AbtDeviceInfo
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class AbtClient(
    network: AbtRequester,
    dataStore: AbtStorage,
    convertor: AbtJsonCodec
) {
    /**
     * Read only when repository is first touched, so a converter assigned after that point does
     * not reach the manager.
     */
    var convertor: AbtJsonCodec = convertor
    var jsonConverter: AbtServiceHolder? = null
    /**
     * Built on first access from the constructor's network and dataStore, so every method here
     * shares one manager and its caches.
     */
    val repository: AbtManager by lazy { AbtManager(network, dataStore, this.convertor) }

    init {
        // Allocated but never kept
        ConcurrentHashMap<String, Any>()
    }

    /**
     * Sources are tried in order: a non-empty hot-update value, then the launch cache, then
     * wholeConfigs. Any exception or missing key yields "".
     */
    fun getString(key: String): String {
        var param = ""
        val repository = repository
        try {
            if (AbtSdk.AbtFlags.hotUpdateEnabled) {
                val varExpParam = repository.hotUpdateExperiment[key]
                if (varExpParam != null && varExpParam.isNotEmpty()) {
                    return varExpParam
                }
            }
            if (AbtSdk.AbtFlags.cacheEnabled) {
                // restoreCache runs before shouldUseCache is asked, and the cache key is prefixed,
                // so key "color" is read as "cfg_color".
                repository.restoreCache("cfg_", key)
                if (repository.shouldUseCache()) {
                    return repository.readLaunchCache("cfg_$key")
                }
            }
            param = AbtManager.getV2ConfigInternal(key, repository.wholeConfigs) ?: ""
        } catch (e: Exception) {
            e.message
        }
        return param
    }

    /**
     * With caching on, the list comes from wholeConfigs loaded on demand, but only when
     * reloadOnRefresh is set; otherwise an empty list is returned without consulting wholeConfigs.
     */
    fun getDimensionItems(): ArrayList<AbtV2ConfigDimensionItem> {
        val repository = repository
        val items = ArrayList<AbtV2ConfigDimensionItem>()
        if (AbtSdk.AbtFlags.cacheEnabled) {
            if (!AbtSdk.AbtCacheFlags.reloadOnRefresh) {
                return items
            }
            if (repository.wholeConfigs == null) {
                // The result is stored in wholeConfigs; if wholeConfigs is still null afterwards an
                // empty list is returned.
                repository.wholeConfigs = repository.loadLocalConfigs()
            }
            return repository.wholeConfigs ?: items
        } else {
            try {
                return repository.wholeConfigs ?: items
            } catch (e: Exception) {
                e.message
                return items
            }
        }
    }

    /**
     * Falls back to an experiment with empty strings and zero numbers when nothing is found or a
     * step throws.
     */
    fun getExperiment(key: String): AbtV2Experiment {
        var experiment = AbtV2Experiment("", "", 0L, 0)
        val repository = repository
        try {
            if (AbtSdk.AbtFlags.cacheEnabled) {
                repository.restoreCache("exp_", key)
                if (repository.shouldUseCache()) {
                    val data = repository.readLaunchCache("exp_$key")
                    // An empty cached string stands for no data and yields the default; anything
                    // else is deserialized by the manager's converter, so malformed JSON lands in
                    // the catch and also returns the default.
                    return if (data.isEmpty()) {
                        experiment
                    } else {
                        repository.convertor.fromJson(data, AbtV2Experiment::class.java)
                    }
                }
            }
            // Used when caching is off or shouldUseCache says no; a null from the lookup keeps the
            // default.
            experiment = AbtManager.getV2ExperimentInternal(repository.wholeConfigs, key, experiment) ?: experiment
        } catch (e: Exception) {
            e.message
        }
        return experiment
    }

    /**
     * Same flow as getExperiment under the "fea_" prefix, with a feature holding an empty string
     * as the fallback.
     */
    fun getFeature(key: String): AbtV2Feature {
        var feature = AbtV2Feature("")
        val repository = repository
        try {
            if (AbtSdk.AbtFlags.cacheEnabled) {
                repository.restoreCache("fea_", key)
                if (repository.shouldUseCache()) {
                    val data = repository.readLaunchCache("fea_$key")
                    return if (data.isEmpty()) {
                        feature
                    } else {
                        repository.convertor.fromJson(data, AbtV2Feature::class.java)
                    }
                }
            }
            feature = AbtManager.getV2FeatureInternal(repository.wholeConfigs, key, feature) ?: feature
        } catch (e: Exception) {
            e.message
        }
        return feature
    }

    /**
     * The early return happens only when the session id, a non-null userId, a non-null userIdLong,
     * language and status all match and the stored extras are "". A null userId therefore always
     * forces a refresh.
     */
    fun refreshConfig() {
        try {
            // Nothing to do while the session state still matches the host info
            if (AbtSdk.abtInfo.getSessionId() == AbtSdk.AbtSessionState.sessionId) {
                val userId = AbtSdk.abtInfo.userId()
                if (userId != null && userId == AbtSdk.AbtSessionState.userId) {
                    val userIdLong = AbtSdk.abtInfo.getUserIdLong()
                    if (userIdLong != null && userIdLong == AbtSdk.AbtSessionState.userIdLong) {
                        AbtSdk.abtInfo.getExtras()
                        if ("" == AbtSdk.AbtSessionState.extras
                            && AbtSdk.abtInfo.getLanguage2() == AbtSdk.AbtSessionState.language
                            && AbtSdk.abtInfo.status == AbtSdk.AbtSessionState.status
                        ) {
                            return
                        }
                    }
                }
            }
            // appId is read before abtInfo.refresh() runs, while the fields below are read after
            // it.
            AbtSdk.AbtSessionState.appId = AbtSdk.abtInfo.getAppVersion() ?: ""
            AbtSdk.abtInfo.refresh()
            AbtSdk.AbtSessionState.platform = "Android"
            // Missing ids are stored as 0L and missing strings as "", so session state never holds
            // nulls for these fields.
            AbtSdk.AbtSessionState.userId = AbtSdk.abtInfo.userId() ?: 0L
            AbtSdk.AbtSessionState.language = AbtSdk.abtInfo.getLanguage2() ?: ""
            AbtSdk.AbtSessionState.sessionId = AbtSdk.abtInfo.getSessionId() ?: ""
            AbtSdk.abtInfo.clearCache()
            AbtSdk.AbtSessionState.country = "VN"
            AbtSdk.AbtSessionState.userIdLong = AbtSdk.abtInfo.getUserIdLong() ?: 0L
            AbtSdk.AbtSessionState.deviceId = AbtSdk.abtInfo.getDeviceId() ?: ""
            AbtSdk.abtInfo.getExtras()
            AbtSdk.AbtSessionState.extras = ""
            AbtSdk.AbtSessionState.region = AbtSdk.abtInfo.getRegion() ?: ""
            AbtSdk.AbtSessionState.status = AbtSdk.abtInfo.status
            AbtSdk.AbtSessionState.expireTime = AbtSdk.abtInfo.expireTime
            AbtSdk.AbtSessionState.timestamp = AbtSdk.abtInfo.timestamp
            val repository = repository
            // With caching on, local configs are reloaded only if reloadOnRefresh is set; with
            // caching off they are always reloaded.
            if (AbtSdk.AbtFlags.cacheEnabled) {
                if (AbtSdk.AbtCacheFlags.reloadOnRefresh) {
                    repository.wholeConfigs = repository.loadLocalConfigs()
                }
            } else {
                repository.wholeConfigs = repository.loadLocalConfigs()
            }
            val task = repository.launchTask
            val executor = repository.executor.value
            // updateTask is submitted only when launchTask is not already waiting in the
            // executor's queue.
            if (!executor.queue.contains(task)) {
                executor.submit(repository.updateTask)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * In fixed-rate mode launchTask starts after the random delay and repeats every cacheDuration
     * seconds; otherwise it runs once. Nothing guards against repeat calls, so calling this twice
     * schedules the task twice.
     */
    fun scheduleRefresh() {
        try {
            if (AbtSdk.AbtRefreshFlags.fixedRate) {
                val repository = repository
                val cacheDuration = repository.cacheDuration
                // Random start delay of up to 19 seconds
                val time = Random().nextInt(20).toLong()
                repository.executor.value.scheduleAtFixedRate(
                    repository.launchTask,
                    time,
                    cacheDuration,
                    TimeUnit.SECONDS
                )
            } else {
                val repository = repository
                // nextInt(20) yields 0 to 19, so the single run starts within 19 seconds.
                val time = Random().nextInt(20).toLong()
                repository.executor.value.schedule(
                    repository.launchTask,
                    time,
                    TimeUnit.SECONDS
                )
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Collects the pieces AbtClient needs; only dataStore and the config have no default.
     */
    class AbtClientBuilder {
        var network: AbtRequester? = null

        var dataStore: AbtStorage? = null

        var convertor: DefaultConvertor? = null

        var config: AbtInfo? = null

        /**
         * Sets the global AbtSdk.abtInfo and seeds session state. Unlike refreshConfig, it also
         * fills localeLanguage, deviceName, osVersion and sessionOrderType.
         */
        fun withConfig(config: AbtDeviceInfo) {
            this.config = config
            AbtSdk.abtInfo = config
            AbtSdk.AbtSessionState.appId = config.getAppVersion()
            AbtSdk.AbtSessionState.platform = "Android"
            AbtSdk.AbtSessionState.userId = config.userId() ?: 0L
            AbtSdk.AbtSessionState.language = config.getLanguage2()
            AbtSdk.AbtSessionState.sessionId = config.getSessionId()
            AbtSdk.AbtSessionState.country = "VN"
            AbtSdk.AbtSessionState.userIdLong = config.getUserIdLong() ?: 0L
            AbtSdk.AbtSessionState.deviceId = config.getDeviceId()
            AbtSdk.AbtSessionState.extras = ""
            AbtSdk.AbtSessionState.region = config.getRegion()
            AbtSdk.AbtSessionState.localeLanguage = config.getLocaleLanguage() ?: ""
            AbtSdk.AbtSessionState.deviceName = config.getDeviceName() ?: ""
            AbtSdk.AbtSessionState.osVersion = config.getOsVersion()
            AbtSdk.AbtSessionState.status = config.status
            AbtSdk.AbtSessionState.expireTime = config.expireTime
            AbtSdk.AbtSessionState.timestamp = config.timestamp
            AbtSdk.AbtSessionState.sessionOrderType = config.getAppType()
        }

        /**
         * Checks run in a fixed order: config first, then the requester (which needs a non-empty
         * host), then storage, then the converter.
         */
        fun build(): AbtClient {
            if (config == null) {
                throw Exception("ABTconfig must be provided host info by invoking method withConfig")
            } else {
                var requester = network
                if (requester == null) {
                    if (AbtSdk.AbtHostConfig.host.isEmpty()) {
                        throw Exception("ABTDefault Network needs provide host info by invoking method withHost")
                    }
                    requester = JsonPostClient()
                    // The created requester is written back into the builder, so a second build
                    // reuses it.
                    network = requester
                }
                val storage = dataStore
                if (storage == null) {
                    // No default storage exists; a missing dataStore ends the build with a
                    // NullPointerException.
                    throw NullPointerException()
                }
                var convertData = convertor
                if (convertData == null) {
                    convertData = DefaultConvertor()
                    // The default converter is kept on the builder as well, so later builds share
                    // it.
                    convertor = convertData
                }
                return AbtClient(requester, storage, convertData)
            }
        }
    }
}
