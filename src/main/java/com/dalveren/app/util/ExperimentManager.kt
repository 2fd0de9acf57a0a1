/*
 * Wraps an A/B-testing client. Construction builds it from the API service, device store and user
 * info, writes the shared AbtConfig options, schedules a refresh and registers an update listener.
 * Each reader asks that client for experiment lists, values, features or tracking data. When the
 * client is absent or a call throws, the reader falls back to an empty string, null, an empty list
 * or an empty JSON object, so a failed setup leaves every read at its default.
 */
package com.dalveren.app.util

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.dalveren.sdk.modules.app.abtesting.AbTestBean
import com.dalveren.abt.AbtClient
import com.dalveren.abt.config.AbtConfig
import com.dalveren.app.abt.AbtConfigFetcher
import com.dalveren.app.abt.AbtDeviceInfo
import com.dalveren.app.abt.AbtStorage
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.PreferencesStore
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.http.api.AbtApi
import com.dalveren.app.network.http.data.ABTestingConfigResponseData
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.web.WebRegister
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import org.json.JSONObject

class ExperimentManager(context: Context?, @JvmField val apiService: AbtApi?, @JvmField val store: PreferencesStore?, info: UserInfo?, @JvmField val settingsStore: DeviceStore?) {

    constructor() : this(null, null, null, null, null)

    companion object {
        // This companion field is shared by all instances and is set by each construction, so the
        // last one wins.
        @JvmField
        @Volatile
        var sessionHolder: AppUserComponent? = null
    }

    /**
     * This is null when any step of the setup below threw. Every method checks it before use.
     */
    @JvmField
    val abtClient: AbtClient?

    init {
        var client: AbtClient? = null
        try {
            val hostUrl = "https://shop.example/"
            // One trailing slash is dropped from the host before it is stored in
            // AbtConfig.Host.url.
            val abTestHost = if (hostUrl.endsWith("/")) hostUrl.dropLast(1) else hostUrl
            // The !! throws when the user component is missing. The catch then swallows it and
            // abtClient stays null.
            val enableHotUpdate = ShopeeApplication.getInstance().userComponent!!.featureToggleManager().isFeatureEnabled("android_enable_abtest_hot_update", true)
            val builder = AbtClient.AbtClientBuilder()
            builder.withConfig(AbtDeviceInfo(context, info, settingsStore))
            AbtConfig.Host.url = abTestHost
            builder.network = AbtConfigFetcher(apiService)
            builder.dataStore = AbtStorage(ShopeeApplication.getInstance().coreContext)
            // Periodic fetch falls back to off if its toggle lookup throws. The two Init options
            // come from toggles that default to on.
            AbtConfig.PeriodicalFetch.enabled = try {
                FeatureToggle2.getToggleValue("abt_auto_periodical_fetch", false)
            } catch (e: Exception) {
                false
            }
            AbtConfig.Init.optimize = FeatureToggle2.getToggleValue("anr_opt_ab_init", true)
            AbtConfig.Init.hotUpdate = enableHotUpdate
            // The AbtConfig values are global and are written before build(), so they are already
            // set when the client is built and its refresh is scheduled.
            client = builder.build()

            client?.scheduleRefresh()
            sessionHolder = ShopeeApplication.getInstance()?.userComponent
            client?.repository?.listeners?.add(AbTestUpdateListener(this))
        } catch (e: Exception) {
        }
        this.abtClient = client

        // The cached config is only parsed when the lazy value is requested
        lazy {
            val dataJsonStr = store?.let { store ->
                synchronized(store) {
                    return@synchronized store.preferences.getString("Data", "")
                }
            }
            if (!TextUtils.isEmpty(dataJsonStr)) WebRegister.GSON.fromJson(dataJsonStr, ABTestingConfigResponseData::class.java) else null
        }
    }

    fun addListener(expName: String, listener: MultiContextManager.AbtExpListener) {
        // Listeners are grouped by experiment name, and each name's list is created on first use.
        // Nothing is stored when the client is null.
        abtClient?.repository?.listenerMap?.getOrPut(expName) { ArrayList() }?.add(listener)
    }

    fun collectExperiments(): ArrayList<AbTestBean> {
        var experimentId = ""
        var bucketId = ""
        val experiments = ArrayList<AbTestBean>()
        try {
            // Each experiment of each dimension item becomes one bean holding its name and group
            // name. A null experiment throws at the !!, and the catch returns the beans gathered
            // up to that point.
            abtClient?.getDimensionItems()?.run {
                for (item in this) {
                    item?.experiments?.run {
                        for (exp in this) {
                            experimentId = exp!!.name
                            bucketId = exp.parameter
                            val groupName = exp.groupName
                            val groupId = exp.groupId
                            experiments.add(AbTestBean(experimentId, groupName))
                        }
                    }
                }
            }
        } catch (_: Exception) {

        }
        return experiments
    }

    fun getExperimentValue(expName: String?): String {
        var v = ""
        if (expName != null) {
            try {
                // A null name, a missing client, a null value or an exception all give an empty
                // string.
                abtClient?.getString(expName)?.also { v = it }
            } catch (_: Exception) {

            }
        }
        return v
    }

    fun getFeatureValue(expName: String): String? {
        var v: String? = null
        try {
            // This catches Throwable, not just Exception, and answers null for any failure.
            v = abtClient?.getFeature(expName)?.featureValue
        } catch (_: Throwable) {

        }
        return v
    }

    /**
     * Returns the tracking info of the given experiment, or an empty object when it is not available.
     */
    fun getExperimentJson(detailKey: String?): JSONObject {
        var expJson: JSONObject = JSONObject()
        try {
            val client = abtClient
            if (client != null) {
                val trackInfo = JSONObject()
                // Falls back to an empty object when the repository throws for this key.
                expJson = try {
                    client.repository.getTrackInfo(detailKey)
                } catch (_: Exception) {
                    trackInfo
                }
            }
        } catch (_: Exception) {

        }
        return expJson
    }

    /**
     * Collects the parameters of all experiments, keyed by experiment name.
     */
    fun getAllExperimentParams(): JsonObject {
        val aTTrackingData = JsonObject()
        try {
            // Keys are experiment names. A name found under more than one dimension item keeps the
            // parameter seen last, because addProperty replaces an existing key.
            abtClient?.getDimensionItems()?.forEach { item ->
                item?.run {
                    experiments?.forEach { expInfo ->
                        expInfo?.run {
                            aTTrackingData.addProperty(name, parameter)
                        }
                    }
                }
            }
        } catch (_: Exception) {

        }
        return aTTrackingData
    }

    /**
     * Collects the parameters of the given experiments, keyed by experiment name.
     */
    fun getExperimentParams(experimentNames: List<String>?): JsonObject {
        val aTTrackingData = JsonObject()
        try {
            if (experimentNames == null || experimentNames.isEmpty()) return aTTrackingData
            // With the toggle on (the default), each requested name is looked up directly and
            // always appears, as an empty string when the client has no value. With the toggle
            // off, only names found among the dimension items are added. For example, asking for
            // "a" and "b" when only "a" exists gives both keys in the first case and just "a" in
            // the second.
            if (FeatureToggle2.getToggleValue("anr_opt_ab_init", true)) {
                for (name in experimentNames) {
                    val value = abtClient?.getString(name) ?: ""
                    aTTrackingData.addProperty(name, value)
                }
            } else {
                abtClient?.getDimensionItems()?.forEach { item ->
                    item.experiments?.forEach { expInfo ->
                        if (expInfo?.name.orEmpty().isNotEmpty() && expInfo?.name in experimentNames) {
                            try {
                                aTTrackingData.addProperty(expInfo?.name, expInfo?.parameter)
                            } catch (_: Exception) {

                            }
                        }
                    }
                }
            }

        } catch (_: Exception) {

        }
        return aTTrackingData
    }

}
