/*
 * Answers feature-toggle questions from two sources: launch toggles first, then server toggles
 * cached as JSON in an MMKV file. The file is read on the first lookup that falls through to it.
 * On that same call, the list is turned into a name-to-value map that later lookups use instead.
 * Every answer is also recorded for the home monitor when it is enabled.
 */
package com.dalveren.app.util

import android.text.TextUtils
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.StoragePrefs
import com.dalveren.app.domain.data.InfoMapper
import com.dalveren.app.network.http.api.FeatureToggleApi
import com.dalveren.app.network.http.data.FeatureToggle
import com.dalveren.app.ui.home.native_home.monitor.MonitorConfig
import com.dalveren.app.util.toggle.LaunchFeatureToggle
import com.dalveren.app.web.WebRegister
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.HashMap

class FeatureToggleManager(
    @JvmField val launchToggles: LaunchFeatureToggle,
    @JvmField var fileName: String?,
    @JvmField var callback: EventBusHelper?
) {
    @JvmField
    var userInfo: UserInfo? = null
    @JvmField
    var apiService: FeatureToggleApi? = null
    /**
     * This is set last in loadToggles, after toggles is filled. A non-null store means the file
     * has been read, so later calls return before taking the lock.
     */
    @Volatile
    @JvmField
    var store: StoragePrefs? = null
    @JvmField
    var toggles: MutableList<FeatureToggle> = ArrayList()
    /**
     * Null until the first lookup that reaches a non-empty server list.
     */
    @JvmField
    var toggleMap: HashMap<String, Boolean>? = null

    /** The launch toggles this manager asks first, under the name Java callers read. */
    @JvmField
    val delegate: LaunchFeatureToggle = launchToggles

    fun loadToggles() {
        if (store != null) {
            return
        }
        synchronized(this) {
            // Checked again under the lock so the file is read once. With no file name nothing is
            // read, and each later call tries again.
            if (store == null && !fileName.isNullOrEmpty()) {
                val context = ShopeeApplication.getInstance()
                val file = fileName!!
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(context)
                }
                val mmkv = MMKV.mmkvWithID(file)
                val prefs = StoragePrefs(mmkv)
                val dataJsonStr = synchronized(prefs) { prefs.preferences.getString("Data", "") }
                try {
                    // An empty stored value reads as "[]", giving an empty list. Malformed JSON
                    // also gives an empty list, and store is still set, so the read is not
                    // retried.
                    toggles = WebRegister.GSON.fromJson(
                        if (TextUtils.isEmpty(dataJsonStr)) "[]" else dataJsonStr,
                        object : TypeToken<List<FeatureToggle>>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    toggles = ArrayList()
                    AppLogger.d(e)
                }
                store = prefs
            }
        }
    }

    /** isFeatureEnabled, under the name Java callers use. */
    fun getToggleValue(featureName: String?, defValue: Boolean?): Boolean = isFeatureEnabled(featureName, defValue)

    /**
     * Whether the activity stack is kept (ActivityStackListener): always, since its readers (the
     * upgrade dialog, the loading dialog) need the top activity.
     */
    fun enableStackManager(): Boolean = true

    fun isFeatureEnabled(featureName: String?, defValue: Boolean?): Boolean {
        // An empty name answers false, whatever defValue is. Otherwise a non-null answer from the
        // launch toggles wins.
        val result = if (TextUtils.isEmpty(featureName)) {
            false
        } else {
            val toggle = launchToggles.isLaunchFeatureEnable(featureName, defValue ?: false)
            if (toggle != null) {
                toggle
            } else run lookup@{
                loadToggles()
                // Once the map exists it is the only source, and a name missing from it returns
                // defValue. Duplicate names keep the last value in the map, but the list scan on
                // the call that builds the map returns the first match.
                val toggle = toggleMap
                if (toggle != null) {
                    val value = toggle[featureName]
                    if (value != null) {
                        return@lookup value
                    }
                } else if (!ListUtil.isNullOrEmpty(toggles)) {
                    buildToggleMap(toggles)
                    for (featureToggle in toggles) {
                        if (featureToggle.name == featureName) {
                            return@lookup InfoMapper.toBoolean(featureToggle.toggle)
                        }
                    }
                }
                defValue ?: false
            }
        }
        // Hook for Home Template Monitor
        val monitor = MonitorConfig.InstanceHolder.INSTANCE
        // When the home monitor is on and maps this name to a key, the answer is stored under that
        // key.
        if (monitor.enabled) {
            val cache = MonitorConfig.cache
            if (cache.containsKey(featureName)) {
                val key = cache[featureName]
                if (key != null) {
                    monitor.entries.put(key, result)
                }
            }
        }
        return result
    }

    /**
     * Fetches the toggles from the server again (w0 task 9). The request blocks until it is
     * answered, so it runs on a worker thread, never on the caller's.
     */
    fun sync() {
        com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner.runOnWorker(androidx.camera.camera2.internal.w0(this, 9))
    }

    fun buildToggleMap(toggles: MutableList<FeatureToggle>?) {
        // Null clears the map, so the next lookup rebuilds it from toggles if that list is
        // non-empty.
        if (toggles == null) {
            toggleMap = null
            return
        }
        val map = HashMap<String, Boolean>()
        for (toggle in toggles) {
            map[toggle.name] = toggle.toggle
        }
        toggleMap = map
    }

}
