package com.dalveren.app.spp.bottomtab

import android.os.Handler
import android.os.Looper
import com.dalnezo.spp.ShopeePayService
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.spp.bottomtab.model.GetNaviBarEntryListReply
import com.dalveren.app.spp.bottomtab.model.GetNaviBarEntryListRequest
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.sz.picuploadsdk.Logger2
import com.google.gson.Gson
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest

/**
 * The dynamic bottom tab config of ShopeePay: the navigation bar entries the server sends, kept
 * as JSON under "key_config" in a data store of the logged-in user (its kv id). The home screen's
 * tab controller builds its tabs from bottomTabConfig when the CCMS toggle is on and the config
 * is valid; otherwise it falls back to the static tabs.
 */
object BottomTabManager {
    private const val TAG = "SppBottomTabManager"
    private const val KEY_CONFIG = "key_config"
    private const val TOGGLE_KEY = "spp_dynamic_bottom_tab"
    private const val KV_ID_PREFIX = "spp_bottom_tab_"
    private const val PATH_NAVI_BAR_ENTRY_LIST = "/user/v1/app/navi_bar_entry/list"

    @JvmField
    val instance: BottomTabManager = this

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** The store of the current kv id; LoginHookService swaps it for the logged-in user's. */
    @Volatile
    @JvmStatic
    var dataStore: DataStore2? = null

    /** The config last read from the data store or received from the server. */
    @Volatile
    @JvmStatic
    var bottomTabConfig: GetNaviBarEntryListReply? = null

    /** True once loadBottomTabConfig has read the data store. */
    @Volatile
    @JvmStatic
    var inited: Boolean = false

    /** The CCMS toggle of the dynamic bottom tabs; off by default. */
    @JvmStatic
    val isCcmsToggleOn: Boolean
        get() = FeatureToggle2.getToggleValue(TOGGLE_KEY, false)

    /** The data store id of the current user's bottom tab config; a guest (no user id) has its own. */
    @JvmStatic
    fun buildBottomTabId(): String {
        val userId = LoginPrefs.getInstance().userId.get(-1L)
        return KV_ID_PREFIX + userId
    }

    @JvmStatic
    fun getKvId(): String = buildBottomTabId()

    private fun openDataStore(): DataStore2? {
        dataStore?.let { return it }
        val factory = DataStoreProvider.dataStoreFactory ?: run {
            Logger2.warn(TAG, "data store factory not ready")
            return null
        }
        val store = factory.create(ShopeeApplication.getInstance().coreContext, InstanceConfig(getKvId(), 1, null, null))
        dataStore = store
        return store
    }

    /**
     * Reads the saved config of the current kv id into bottomTabConfig (null when none is saved or
     * it can't be parsed) and marks the manager inited.
     */
    @JvmStatic
    fun loadBottomTabConfig() {
        val store = openDataStore()
        val json = store?.getString(KEY_CONFIG, "") ?: ""
        bottomTabConfig = if (json.isEmpty()) {
            null
        } else {
            try {
                Gson().fromJson(json, GetNaviBarEntryListReply::class.java)
            } catch (e: Exception) {
                Logger2.error(TAG, "loadBottomTabConfig, bad config: " + e.message)
                null
            }
        }
        inited = store != null
        Logger2.info(TAG, "loadBottomTabConfig, inited=$inited, entries=" + (bottomTabConfig?.navi_bar_Entry_list?.size ?: 0))
    }

    /**
     * A config the tab controller can build from: at least one entry, every entry with a unique
     * key, and the web (1) and RN (2) entries with a page to open (an RN url keeps its page after a
     * three-character prefix). Native entries (3) need only their key.
     */
    @JvmStatic
    fun isValidConfig(config: GetNaviBarEntryListReply?): Boolean {
        val entries = config?.navi_bar_Entry_list
        if (entries.isNullOrEmpty()) return false
        val keys = HashSet<String>()
        for (entry in entries) {
            if (entry.entryKey.isEmpty() || !keys.add(entry.entryKey)) return false
            when (entry.redirectType) {
                1 -> if (entry.redirectUrl.isEmpty()) return false
                2 -> if (entry.redirectUrl.length <= 3) return false
                3 -> {}
                else -> return false
            }
        }
        return true
    }

    /**
     * Asks the server for the navigation bar entries. The hash of the saved config goes with the
     * request unless force is set, so the server may answer "unchanged" (an empty list with the same
     * hash); a new valid config is saved and replaces bottomTabConfig. The tabs change on the next
     * build of the home screen.
     */
    @JvmStatic
    fun updateResources(force: Boolean) {
        val hash = if (force) "" else bottomTabConfig?.hash_string ?: ""
        val request: GatewayRequest<GetNaviBarEntryListReply> = GatewayRequest.Builder<GetNaviBarEntryListReply>()
            .path(PATH_NAVI_BAR_ENTRY_LIST)
            .method("POST")
            .body(GetNaviBarEntryListRequest(0, hash))
            .responseType(GetNaviBarEntryListReply::class.java)
            .build()
        ShopeePayService.sendRequest(object : GatewayCallback<GetNaviBarEntryListReply> {
            override fun onSuccess(response: GetNaviBarEntryListReply?) {
                if (response == null) return
                if (response.navi_bar_Entry_list.isEmpty() && hash.isNotEmpty() && response.hash_string == hash) {
                    Logger2.info(TAG, "updateResources, config unchanged")
                    return
                }
                if (!isValidConfig(response)) {
                    Logger2.warn(TAG, "updateResources, invalid config, kept the old one")
                    return
                }
                bottomTabConfig = response
                openDataStore()?.putValue(KEY_CONFIG, StoreValue(Gson().toJson(response)))
                Logger2.info(TAG, "updateResources, saved " + response.navi_bar_Entry_list.size + " entries")
            }

            override fun onError(code: Int, message: String?, debugMessage: String?) {
                Logger2.error(TAG, "updateResources, error, code=$code, message=$message")
            }
        }, request)
    }
}
