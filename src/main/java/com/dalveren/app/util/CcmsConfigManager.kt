/*
 * Wraps the CCMS remote config client: the constructor builds the client from device and app
 * values, registers this object as its global update listener, and then serves typed lookups of
 * keys in named modules. configModules caches the modules fetched so far. A lookup by module name
 * fills a missing entry from the client, while a lookup with no module name searches the cached
 * modules in order and takes the first one that has the key. Update callbacks reach the per-module
 * listeners first and then refresh the cached module. The string getter feeds the JSON getters,
 * which parse with WebRegister.GSON and fall back to defaults, null or empty objects when a key is
 * missing or its text does not parse.
 */
package com.dalveren.app.util

import android.content.Context
import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.app.apm.anr.AnrModuleUpdateListener
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ccms.ModuleUpdateListener
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.setting.VideoConfig
import com.dalveren.app.nfc.NfcRedirectConfig
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.featuretoggle.FeatureToggleUpdateListener
import com.dalveren.app.web.WebRegister
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.CcmsManager
import com.dalveren.ccms.CcmsApi
import com.dalveren.ccms.ConfigModule
import com.dalveren.ccms.interfaces.CcmsLogger
import com.dalveren.ccms.interfaces.CcmsModuleListener
import com.dalveren.ccms.interfaces.CcmsSession
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.core.datastore.DataStore2
import com.ixbevo.login.common.LoginConfig
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Type
import text.LogHelper

/**
 * A null sessionStore leaves deviceId empty, so initCcmsClient stops early and ccmsClient stays
 * null.
 */
class CcmsConfigManager(
    private val context: Context,
    private val datastore: DataStore2?,
    private val sessionStore: DeviceStore?
) : CcmsModuleListener {

    /**
     * Lookups with no module name search these cached modules, and the first match wins in this
     * insertion order; for example, a key in both spp_native and spp_react is read from
     * spp_native. Entries start null and are filled by loadConfig, by named lookups or by
     * onModuleUpdate. Names that are looked up or updated but are not listed here are appended at
     * the end.
     */
    @JvmField
    val configModules = linkedMapOf<String, ConfigModule?>(
        "spp_native" to null,
        "spp_react" to null,
        "spp_config_map_android" to null,
        "spp_network-android" to null,
        "spp_toggle-android" to null
    )

    /**
     * Listeners are kept per module name and called in the order they were added. This must stay
     * declared above ccmsClient, because initCcmsClient adds listeners here during construction
     * and property initializers run top to bottom.
     */
    private val moduleListeners = linkedMapOf<String, ArrayList<ModuleUpdateListener>>()

    /**
     * Null when initialization stopped early or threw before the client was built.
     */
    @JvmField
    val ccmsClient: CcmsManager? = initCcmsClient()

    /** ccmsClient, under the other name Java callers read. */
    @JvmField
    val ccmsManager: CcmsManager? = ccmsClient

    /**
     * Creates the list when the first listener for a name arrives; adding the same listener twice
     * makes it run twice per update.
     */
    fun addModuleListener(
        moduleName: String,
        listener: ModuleUpdateListener
    ) {
        if (!moduleListeners.containsKey(moduleName)) {
            moduleListeners[moduleName] = ArrayList()
        }
        moduleListeners[moduleName]?.add(listener)
    }

    /** Asks the CCMS client to refresh every module now, past its frequency limit. */
    fun forceFetch() {
        (ccmsClient?.api as? CcmsApi)?.forceRefresh()
    }

    /**
     * Called by the client for each updated module. Listeners run before the cached module is
     * replaced, so a listener that reads this module through the getters here gets the previously
     * cached module, if one was cached.
     */
    override fun onModuleUpdate(moduleName: String, keys: List<String>) {
        moduleListeners[moduleName]?.forEach {
            it.onModuleUpdate(moduleName, keys)
        }
        CcmsLog.logDebug(TAG, "onMoudleUpdate:$moduleName")
        // Stores whatever the client finds, null included, and so adds the name to configModules
        // if it was not there yet.
        configModules[moduleName] = ccmsClient?.findModule(moduleName)
        // Runs after the cache refresh, so the login flag is read from the new module; the flag is
        // true when the key is missing.
        if (moduleName == "spp_app_config") {
            LogHelper.logInfo(TAG, "onModuleUpdate:$moduleName, update login config")
            LoginConfig.setNewLoginFlowEnabled(
                getBooleanConfig("spp_app_config", "enable_new_login_flow", true)
            )
        }
    }

    /**
     * Fetches every module of the initial list from the client and caches it, so lookups with no
     * module name also find keys of modules not yet looked up by name. A module the client cannot
     * find stays null.
     */
    fun loadConfig() {
        try {
            // Iterates a copy of the key list while writing values back into the map.
            for (moduleName in configModules.keys.toList()) {
                configModules[moduleName] = ccmsClient?.findModule(moduleName)
            }
        } catch (ex: Exception) {
            // One failing module stops the loop, and the modules after it keep their previous
            // values.
            CcmsLog.logError(TAG, ex)
        }
    }

    /** Whether the toggle key of namespace moduleName is on: getBooleanConfig. */
    fun isEnabled(moduleName: String?, key: String, defaultValue: Boolean): Boolean =
        getBooleanConfig(moduleName, key, defaultValue)

    /**
     * Without a module name, returns the value from the first cached module that holds the key, or
     * defaultValue when none does; for example, with the key only in spp_react, spp_native is
     * skipped and spp_react's value is returned. With a name, the module is fetched and cached on
     * first use, and the key is read there. Any exception is logged and defaultValue is returned.
     */
    fun getBooleanConfig(moduleName: String?, key: String, defaultValue: Boolean): Boolean {
        var result: Boolean = defaultValue
        try {
            if (moduleName.isNullOrEmpty()) {
                configModules.values.forEach {
                    // Skips null entries, which are modules not yet fetched or not found by the
                    // client.
                    if (it?.containsKey(key) != true) {
                        return@forEach
                    }
                    // A null value read for a present key falls back to defaultValue.
                    result = it?.getBoolean(key) ?: defaultValue
                    return@getBooleanConfig result
                }
                // Reached when no cached module holds the key.
                return defaultValue
            }

            // A name that is still null (never fetched, or not found) is asked of the client again
            // on every lookup.
            if (configModules[moduleName] == null) {
                configModules[moduleName] = ccmsClient?.findModule(moduleName)
            }
            configModules[moduleName]?.let {
                result = it.getBoolean(key) ?: defaultValue
            }
        } catch (ex: Exception) {
            CcmsLog.logError(TAG, ex)
        }

        return result
    }

    /**
     * Uses the same search and caching as getBooleanConfig, but reads the key as an Int.
     */
    fun getIntConfig(moduleName: String?, key: String, defaultValue: Int): Int {
        var result: Int = defaultValue
        try {
            if (moduleName.isNullOrEmpty()) {
                configModules.values.forEach {
                    if (it?.containsKey(key) != true) {
                        return@forEach
                    }
                    result = it?.getInt(key) ?: defaultValue
                    return@getIntConfig result
                }
                return defaultValue
            }

            if (configModules[moduleName] == null) {
                configModules[moduleName] = ccmsClient?.findModule(moduleName)
            }
            configModules[moduleName]?.let {
                result = it.getInt(key) ?: defaultValue
            }
        } catch (ex: Exception) {
            CcmsLog.logError(TAG, ex)
        }

        return result
    }

    /**
     * Uses the same search and caching as getBooleanConfig, but reads the key's text from the
     * module's kvStorage; the JSON getters below build on this.
     */
    fun getStringConfig(moduleName: String?, key: String, defaultValue: String?): String? {
        var result: String? = defaultValue
        try {
            if (moduleName.isNullOrEmpty()) {
                configModules.values.forEach {
                    if (it?.containsKey(key) != true) {
                        return@forEach
                    }
                    result = it?.kvStorage?.getText(key)
                    // A present key with null text falls back to defaultValue.
                    return@getStringConfig result ?: defaultValue
                }
                return defaultValue
            }

            if (configModules[moduleName] == null) {
                configModules[moduleName] = ccmsClient?.findModule(moduleName)
            }
            configModules[moduleName]?.let {
                result = it.kvStorage.getText(key) ?: defaultValue
            }
        } catch (ex: Exception) {
            CcmsLog.logError(TAG, ex)
        }

        return result
    }

    /**
     * Parses the key's text as a JSON array. A missing key yields "", which Gson parses to null,
     * so defaultValue is returned. Text that is not an array, such as "{}", throws and also gives
     * defaultValue.
     */
    fun getJsonObjectConfig(moduleName: String, key: String, defaultValue: JsonArray): JsonArray {
        try {
            val str = getStringConfig(moduleName, key, "")
            return WebRegister.GSON.fromJson(str, JsonArray::class.java) ?: defaultValue
        } catch (ex: Exception) {
            CcmsLog.logDebug(TAG, ex.stackTrace.toString())
            return defaultValue
        }
    }

    /**
     * Null when the key is missing, because Gson returns null for null input, and also when the
     * text is not a JSON array.
     */
    fun getJsonObjectConfigOrNull(moduleName: String?, key: String): JsonArray? {
        var json: JsonArray? = null
        try {
            val str = getStringConfig(moduleName, key, null)
            try {
                json = WebRegister.GSON.fromJson(str, JsonArray::class.java)
            } catch (ex: Exception) {
                CcmsLog.logDebug(TAG, ex.stackTrace.toString())
            }
        } catch (ex: Exception) {
        }
        return json
    }

    /**
     * Parses the key's text as a JSON object. A missing key yields "", which parses to null, so
     * defaultValue is returned, just as it is when parsing fails.
     */
    fun getJsonElementConfig(
        moduleName: String?,
        key: String,
        defaultValue: JsonObject?
    ): JsonObject? {
        var element: JsonObject?
        try {
            val str = getStringConfig(moduleName, key, "")
            try {
                element = WebRegister.GSON.fromJson(str, JsonObject::class.java)
            } catch (ex: Exception) {
                CcmsLog.logDebug(TAG, ex.stackTrace.toString())
                element = defaultValue
            }
        } catch (ex: Exception) {
            element = defaultValue
        }

        return element ?: defaultValue
    }

    /**
     * Never returns null. defaultValue is raw text that is parsed when the key is missing. For
     * example, a missing key with "{}" parses "{}". If parsing fails, a new JsonObject() is returned.
     */
    fun getJsonElementConfigOrEmpty(moduleName: String?, key: String, defaultValue: String?): JsonObject {
        var json: JsonObject?
        try {
            // With a missing key and a null defaultValue, Gson receives null and returns null,
            // which becomes the empty object.
            val str = getStringConfig(moduleName, key, defaultValue)
            try {
                json = WebRegister.GSON.fromJson(str, JsonObject::class.java)
            } catch (ex: Exception) {
                CcmsLog.logDebug(TAG, ex.stackTrace.toString())
                json = null
            }
        } catch (ex: Exception) {
            json = null
        }
        return json ?: JsonObject()
    }

    /** getListStrConfig, under the name Java callers use. */
    fun getStringListConfig(moduleName: String?, key: String, defaultValue: List<String>?): List<String>? =
        getListStrConfig(moduleName, key, defaultValue)

    /**
     * Parses the key's JSON as a string list; for example, ["a","b"] gives [a, b]. A missing key
     * (parsed from "") or text that does not parse returns defaultValue.
     */
    fun getListStrConfig(
        moduleName: String?,
        key: String,
        defaultValue: List<String>?
    ): List<String>? {
        // The anonymous TypeToken subclass keeps the List<String> element type, which a plain
        // class literal would lose to erasure.
        val listStrType: Type = object : TypeToken<List<String>>() {}.type
        // Called outside the try, since getStringConfig already catches its own failures.
        val str = getStringConfig(moduleName, key, "")
        var list: List<String>?
        try {
            list = WebRegister.GSON.fromJson(str, listStrType)
        } catch (ex: Exception) {
            CcmsLog.logDebug(TAG, ex.stackTrace.toString())
            list = defaultValue
        }
        return list ?: defaultValue
    }

    /**
     * The key's JSON read as a map from name to string list, e.g. {"pages": ["a.B"]}. Null when
     * the key is missing or does not parse.
     */
    fun getMapListStrConfig(moduleName: String?, key: String): Map<String, List<String>>? {
        val mapListStrType: Type = object : TypeToken<Map<String, List<String>>>() {}.type
        val str = getStringConfig(moduleName, key, "")
        return try {
            WebRegister.GSON.fromJson(str, mapListStrType)
        } catch (ex: Exception) {
            CcmsLog.logDebug(TAG, ex.stackTrace.toString())
            null
        }
    }

    /** The lookups above under the short names callers use. */
    fun getBoolean(moduleName: String?, key: String, defaultValue: Boolean): Boolean =
        getBooleanConfig(moduleName, key, defaultValue)

    /** A toggle of no module (a store read by key alone), as the DRE feature toggles read it. */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        getBooleanConfig(null, key, defaultValue)

    fun getInt(moduleName: String?, key: String, defaultValue: Int): Int =
        getIntConfig(moduleName, key, defaultValue)

    fun getString(moduleName: String?, key: String, defaultValue: String?): String? =
        getStringConfig(moduleName, key, defaultValue)

    /** The key's JSON, parsed; defaultValue is raw text parsed when the key is missing. */
    fun getConfig(moduleName: String?, key: String, defaultValue: String?): JsonObject =
        getJsonElementConfigOrEmpty(moduleName, key, defaultValue)

    /**
     * Called with two arguments, this overload is the one chosen, since only it has a default for
     * the third.
     */
    fun getJsonConfig(moduleName: String?, key: String, defaultValue: JsonObject? = null): JsonObject? =
        getJsonElementConfig(moduleName, key, defaultValue)

    /** The config as JSON, with its default given as JSON text: getJsonElementConfigOrEmpty. */
    fun getJsonConfig(moduleName: String?, key: String, defaultValue: String?): JsonObject =
        getJsonElementConfigOrEmpty(moduleName, key, defaultValue)

    fun getModuleConfigs(moduleName: String): Map<String, String> = getStringMapConfig(moduleName)

    /**
     * Reads straight from the client API and bypasses configModules. Returns an empty map when the
     * client failed to initialize.
     */
    fun getStringMapConfig(moduleName: String): Map<String, String> {
        // The nullable cast turns a null client into the empty map.
        return (ccmsClient?.api as CcmsApi?)?.getModuleValues(moduleName) ?: hashMapOf()
    }

    /**
     * For each stored module, gives (id, version, names of its current keys). The modules come
     * from the v2 storage when the client reports it valid, and from the legacy version metadata
     * otherwise. For example, a module with id 7, version 3 and values for a and b gives (7, 3,
     * [a, b]). Returns null when the client is null.
     */
    fun getModuleInfoList(): ArrayList<Triple<Long, Long, List<String>>>? {
        var list: ArrayList<Triple<Long, Long, List<String>>>? = null
        ccmsClient?.let {
            val infos: ArrayList<Triple<Long, Long, String>> = arrayListOf()
            if (it.v2Valid) {
                it.v2Storage?.loadModuleInfos()?.forEach { module ->
                    infos.add(Triple(module.id, module.version, module.key))
                }
            } else {
                // Legacy versions are converted with toLong, so both branches build the same
                // triple type.
                it.legacyStorage?.metaStorage?.readLocalVersions()?.forEach { (_, module) ->
                    infos.add(Triple(module.moduleId, module.version.toLong(), module.name))
                }
            }

            // Key names come from the client's current values of each module, looked up by the
            // module's name or key.
            list = ArrayList(infos.map { (id, version, name) ->
                Triple(id, version, (it.api as CcmsApi).getModuleValues(name).keys.toMutableList())
            })
        }
        return list
    }

    /** How picked videos are compressed (platform key "video_config"); the defaults when it is unset or unreadable. */
    val videoConfig: VideoConfig
        get() = getPlatformConfig("video_config", VideoConfig::class.java, null) as? VideoConfig ?: VideoConfig()

    /**
     * Parses a key of module spp_platform-android into aClass. A missing key yields "", which Gson
     * turns into null, and that null replaces defaultValue. So defaultValue is returned only when
     * parsing throws, and videoConfig adds its own fallback for the null.
     */
    fun <T> getPlatformConfig(
        key: String,
        aClass: Class<T>,
        defaultValue: T?
    ): Any? {
        var config: Any? = defaultValue
        val str = getStringConfig("spp_platform-android", key, "")
        try {
            config = WebRegister.GSON.fromJson(str, aClass)
        } catch (ex: Exception) {
            CcmsLog.logDebug(TAG, ex.stackTrace.toString())
        }
        return config
    }

    /**
     * Builds the client from the cache directory, device id, app version and a fingerprint of the
     * app name, and returns null with no client when any of the last three is empty. It then picks
     * the host, wires logging and the session provider, registers this object as the global update
     * listener, and adds the toggle and ANR module listeners. An exception is logged, but a client
     * built before the exception is still returned.
     */
    private fun initCcmsClient(): CcmsManager? {
        var ccms: CcmsManager? = null
        try {
            CcmsLog.logDebug(TAG, "ccms init sdk")
            // The client's cache goes in a ccms folder inside the app's files directory.
            val dirPath = "${context.filesDir?.absolutePath}${File.separator}ccms"
            if (dirPath.isNullOrEmpty()) {
                CcmsLog.logWarn(TAG, "init failed: dirPath can not be null")
                return ccms
            }
            CcmsLog.logWarn(TAG, "dir path: $dirPath")

            // A null sessionStore or an empty device id ends init here.
            val deviceId = sessionStore?.deviceId ?: ""
            if (deviceId.isNullOrEmpty()) {
                CcmsLog.logWarn(TAG, "init failed: deviceId can not be null")
                return ccms
            }
            val appVersion: String = AppManagerHelper.getAppVersion() ?: ""
            if (appVersion.isNullOrEmpty()) {
                CcmsLog.logWarn(TAG, "init failed: appVer can not be null")
                return ccms
            }

            val uuid = sessionStore?.uuid ?: ""
            // Encodes the UTF-8 app name as Base64 with NO_WRAP, so no line break is appended; for
            // example, "ab" gives "YWI=". A null or empty name gives "" and ends init below.
            val fingerPrint = sessionStore?.appName.let {
                if (it.isNullOrEmpty()) {
                    return@let ""
                }
                return@let Base64.encodeToString(
                    it.toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
            }
            if (fingerPrint.isNullOrEmpty()) {
                CcmsLog.logWarn(TAG, "init failed: deviceFingerPrint can not be null")
                return ccms
            }
            val instance: SppAuthManager2 = SppAuthManager2.instanceLazy.value
            // Read once here; the session provider keeps this value and does not reread it.
            val userId: Long = SppAuthManager2.userId
            val tags = HashMap<String, String>()
            tags["APP Version"] = AppManagerHelper.getAppVersion() ?: ""
            tags["RN Version"] = sessionStore?.uuid ?: ""
            tags["hostAPP"] = "mainapp"

            // The default host, which the gateway.url system property below overrides when it is
            // set.
            var ccmsConfigHost = CCMS_ONLINE_HOST

            if ("https://www.market.example/".contains("uat.") || "https://www.market.example/".contains(
                    "test."
                )
                || "https://www.market.example/".contains("staging.")
            ) {
                ccmsConfigHost = CCMS_UAT_HOST
            }

            datastore?.getInt("FZ_CCMS_HOST", 0)
            // The debug host: the setting gateway.url (scheme, host and port), which points the
            // gateway's calls at a server of this machine, takes the config client's calls too.
            System.getProperty("gateway.url", "").let { if (it.isNotEmpty()) ccmsConfigHost = it }

            // The builder carries the values checked above; the session provider receives the same
            // values again through ConfigProvider.
            val builder = CcmsConfig.Builder(context, appVersion, ccmsConfigHost).also {
                it.deviceId = deviceId
                it.tags = tags
                it.cacheDir = dirPath
                it.platform = fingerPrint
                it.userId = userId
                it.debugEnabled = true
                it.logger = object : CcmsLogger {
                    override fun logPoint(point: JSONObject) {
                        // Collects each tracking point the client logs; nothing in this class
                        // trims the list.
                        pointLogs?.add(point)
                    }
                }
                it.provider =
                    ConfigProvider(
                        appVersion,
                        fingerPrint,
                        deviceId,
                        uuid,
                        tags,
                        userId
                    )
            }
            CcmsConfig.initialized = false
            ccms = CcmsManager(context, CcmsConfig(builder))
            (ccms.api as CcmsApi).addGlobalListener(this)
            // Assigned only when every step above succeeded.
            appUser = ShopeeApplication.getInstance()?.userComponent
            // These module names need not be in configModules; updates still reach these listeners
            // through onModuleUpdate.
            addModuleListener("spp_toggle-android", FeatureToggleUpdateListener())
            addModuleListener("spp_apm-android-toggle", AnrModuleUpdateListener())
        } catch (e: Exception) {
            CcmsLog.logError(TAG, e)
        }
        return ccms
    }

    /**
     * The CcmsSession from which the client reads its request identity; each getter returns one of
     * the values captured in initCcmsClient, unchanged.
     */
    class ConfigProvider(
        private val appVersion: String,
        private val fingerPrint: String,
        private val deviceId: String,
        private val uuid: String,
        private val tagMap: Map<String,String>,
        private val userIdValue: Long
    ) : CcmsSession {

        override fun getRegion(): String {
            return fingerPrint
        }

        override fun getSessionId(): String {
            return appVersion
        }

        override fun getDeviceId(): String {
            return uuid
        }

        override fun clear() {

        }

        override fun getToken(): String {
            return deviceId
        }

        override fun tag(): Map<String, String> {
            return tagMap
        }

        override fun userId(): Long {
            return userIdValue
        }
    }

    /**
     * Declared below ccmsClient, so this field is still null while initCcmsClient runs. The logger
     * reads it only when a point is logged, and the safe call there skips points logged before
     * this initializer runs.
     */
    @JvmField
    val pointLogs = ArrayList<JSONObject>()

    companion object {

        @JvmField
        var lastUpdateTime: Long = -1

        // Volatile, so a value written during construction is visible to reads on other threads;
        // it stays null when init stops early or throws.
        @Volatile
        @JvmField
        var appUser: AppUserComponent? = null

        private const val CCMS_UAT_HOST = "https://ccms.uat.example"
        private const val CCMS_ONLINE_HOST = "https://ccms.example"
        private const val TAG = "CcmsConfigManager"
    }
}
