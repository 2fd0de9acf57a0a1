/*
 * Keeps, for each module, the highest version of its asset that is available on the device, both
 * in memory and in the MMKV store "dre_asset_info". `init` must run first: until it does, `mmkv`
 * is null, every read comes back empty or null and every write does nothing. `localModules` maps a
 * module name to a version code and is stored as one JSON map under `MODULES_KEY`; each asset is
 * stored as its own JSON entry keyed by module name. The update methods change both maps, writing
 * the index before the asset entry. The nested debug class keeps a separate copy of all this under
 * "_debug" keys.
 */
package com.dalveren.leego.packagemanager

import com.google.gson.reflect.TypeToken
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.util.isAssetMatchWithEngineToggle
import com.dalveren.leego.packagemanager.util.isHbc90
import com.tencent.mmkv.MMKV

object DRELocalAssets {

    private val TAG = "DRELocalAssets"

    /**
     * Null until `init`; every store access goes through `?.`, so calls made before `init` are
     * silently skipped.
     */
    private var mmkv: MMKV? = null

    /**
     * Module name to the version code of the asset kept for it; its keys should match those of
     * `localModuleAssets`.
     */
    var localModules: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Module name to the parsed asset whose version is recorded in `localModules`; filled by
     * `loadLocalHighestAvailableAssets` and by the update methods.
     */
    var localModuleAssets: MutableMap<String, DREAsset> = LinkedHashMap()

    /**
     * local asset map storage
     */
    private val MODULES_KEY = "dre_modules"

    /**
     * Rebuilds both maps from storage and prunes stale entries. A module is dropped if its asset
     * entry cannot be read or `isAssetMatchWithEngineToggle()` is false. A dropped module loses
     * its stored asset entry at once, and the pruned index is written back once at the end.
     */
    fun loadLocalHighestAvailableAssets() {
        localModules.clear()
        localModuleAssets.clear()
        // `temp` is a separate map from `localModules`, so removing keys from `localModules`
        // inside the loop below does not disturb the iteration.
        val temp: Map<String, Int> = getLocalHighestAvailableModules()
        localModules.putAll(temp)
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager loadLocalHighestAvailableAssets localModules $localModules", null)
        var needSave = false
        temp.forEach { (key, _) ->
            var asset = getLocalAsset(key)
            // An asset built for a different JS engine setting is treated as missing, so it is
            // removed just like an unreadable one.
            if (null != asset && !asset.isAssetMatchWithEngineToggle()){
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager loadLocalHighestAvailableAssets !asset.isAssetMatchWithEngineToggle() key=$key moduleName=${asset.moduleName} versionCode=${asset.versionCode} isHbc90=${asset.isHbc90} getJSEngineType=${DREHermesAdapter.getJSEngineType()}", null)
                asset = null
            }
            if (null != asset) {
                localModuleAssets[key] = asset
            } else {
                needSave = true
                localModules.remove(key)
                saveLocalAsset(key, null)
            }
        }
        // The index is written back only when at least one module was removed, which avoids a
        // store write on a clean load.
        if (needSave) {
            saveLocalHighestAvailableModules(localModules)
        }
        // Only builds and logs a summary; any failure here is reported and does not undo the
        // loading above.
        try {
            val stringBuilder = StringBuilder()
            localModuleAssets.entries.forEach {
                stringBuilder.append(" ")
                stringBuilder.append("key=${it.key}")
                stringBuilder.append(" moduleName ${it.value.moduleName} versionCode ${it.value.versionCode}")
            }
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager loadLocalHighestAvailableAssets localModules=$localModules localModuleAssets=${stringBuilder}}", null)
        } catch (t: Throwable) {
            ExceptionReporter.report(t)
        }
    }

    fun init() {
        mmkv = MMKV.mmkvWithID("dre_asset_info")
    }

    fun getConfigEnvFlag(): String? {
        return mmkv?.decodeString("assetConfigEnv")
    }

    fun saveConfigEnvFlag(flag: String) {
        mmkv?.encode("assetConfigEnv", flag)
    }

    /**
     * Applies the result of processing one asset. First it records `allAssetsSuccess`. On rollback
     * or failure it removes the module only when the recorded version equals the asset's version:
     * recorded 5 and asset 5 is removed, recorded 6 and asset 5 is kept. On success it stores the
     * asset only if it is newer: recorded 5 and asset 7 gives 7, asset 5 changes nothing, and an
     * unrecorded module is always stored. Exceptions are logged, not thrown.
     */
    fun updateLocalHighestAssetIfNeed(
        asset: DREAsset,
        shouldRollback: Boolean = false,
        allAssetsSuccess: Boolean,
        assetUpdateSuccess: Boolean = true
    ) {
        try {
            // Written before any other step, so the flag is stored even when the asset itself
            // changes nothing.
            saveAssetsUpdateSuccess(allAssetsSuccess)
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager  updateLocalHighestAssetIfNeed ${asset.assetInfo}   $shouldRollback  $allAssetsSuccess  $assetUpdateSuccess", null)
            val originVer = localModules[asset.moduleName]
            if (AssetDebugUtil.getEnable()) {
                LogUtils.i(
                    "DREAssetManager",
                    "updateLocal begin, " +
                            "allAssetsSuccess $allAssetsSuccess, " +
                            "shouldRollback $shouldRollback, " +
                            "assetUpdateSuccess $assetUpdateSuccess, " +
                            "assetDebug ${asset.isDebug}, " +
                            "originVer $originVer"
                )
            }
            // The rollback branch runs even when `assetUpdateSuccess` is true, as long as
            // `shouldRollback` is set.
            if (shouldRollback || !assetUpdateSuccess) {
                //need to clean assets
                if (originVer != null && originVer == asset.versionCode) {
                    localModules.remove(asset.moduleName)
                    saveLocalHighestAvailableModules(localModules)
                    localModuleAssets.remove(asset.moduleName)
                    saveLocalAsset(asset.moduleName, null)
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, ok,  ${asset.assetInfo}")
                    }
                } else {
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, no need, originVer not match")
                    }
                }
            } else {
                // Only a strictly higher version replaces the recorded one, so applying the same
                // asset again does nothing.
                if (originVer == null || originVer < asset.versionCode) {
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i(
                            "DREAssetManager",
                            "updateLocal ok, originVer $originVer, version ${asset.versionCode}, real update ${asset.assetInfo}"
                        )
                    }
                    // Memory and storage are updated together, the index before the asset entry.
                    localModules[asset.moduleName] = asset.versionCode
                    saveLocalHighestAvailableModules(localModules)
                    localModuleAssets[asset.moduleName] = asset
                    saveLocalAsset(asset.moduleName, asset)
                    // A successful store also writes an empty string to the config env flag.
                    saveConfigEnvFlag("")
                }
            }
        } catch (t: Exception) {
            LogUtils.ex("DREAssetManager", t)
        }
    }

    /**
     * Same version rules as `updateLocalHighestAssetIfNeed`, but it does not touch the
     * `assetsProcessSuccess` flag. It also writes breadcrumb logs of the removal or save and of
     * the final map contents.
     */
    fun updateLocalHighestAssetIfNeedNew(
        asset: DREAsset,
        shouldRollback: Boolean = false,
        assetUpdateSuccess: Boolean = true
    ) {
        try {
            val originVer = localModules[asset.moduleName]
            if (AssetDebugUtil.getEnable()) {
                LogUtils.i(
                    "DREAssetManager",
                    "updateLocal begin, " +
                            "shouldRollback $shouldRollback, " +
                            "assetUpdateSuccess $assetUpdateSuccess, " +
                            "assetDebug ${asset.isDebug}, " +
                            "originVer $originVer"
                )
            }
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager  updateLocalHighestAssetIfNeedNew tmpVer $originVer assetSuccess $assetUpdateSuccess ${asset.assetInfo}  $shouldRollback  ", null)
            if (shouldRollback || !assetUpdateSuccess) {
                //need to clean assets
                if (originVer != null && originVer == asset.versionCode) {
                    localModules.remove(asset.moduleName)
                    saveLocalHighestAvailableModules(localModules)
                    localModuleAssets.remove(asset.moduleName)
                    saveLocalAsset(asset.moduleName, null)
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager  updateLocalHighestAssetIfNeedNew remove tmpVer $originVer ${asset.moduleName} ${asset.versionCode}  localModules $localModules ", null)
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, ok,  ${asset.assetInfo}")
                    }
                } else {
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i("DREAssetManager", "updateLocal, clear asset, no need, originVer not match")
                    }
                }
            } else {
                if (originVer == null || originVer < asset.versionCode) {
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i(
                            "DREAssetManager",
                            "updateLocal ok, originVer $originVer, version ${asset.versionCode}, real update ${asset.assetInfo}"
                        )
                    }
                    localModules[asset.moduleName] = asset.versionCode
                    saveLocalHighestAvailableModules(localModules)
                    localModuleAssets[asset.moduleName] = asset
                    saveLocalAsset(asset.moduleName, asset)
                    saveConfigEnvFlag("")
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager  updateLocalHighestAssetIfNeedNew save tmpVer $originVer ${asset.moduleName} ${asset.versionCode}  localModules $localModules ", null)
                }
            }
            // The summary log has its own try, so a logging failure is recorded without reaching
            // the outer handler.
            try {
                val stringBuilder = StringBuilder()
                localModuleAssets.entries.forEach {
                    stringBuilder.append(" ")
                    stringBuilder.append("key=${it.key}")
                    stringBuilder.append(" moduleName ${it.value.moduleName} versionCode ${it.value.versionCode}")
                }
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager  updateLocalHighestAssetIfNeedNew localModuleAssets $stringBuilder localModules $localModules", null)
            } catch (t: Throwable) {
                LogUtils.ex("DREAssetManager", Exception(t))
            }

        } catch (t: Exception) {
            LogUtils.ex("DREAssetManager", t)
        }
    }

    /**
     * Reads the asset stored under `key` with `DREAssetManager.gson`. An absent entry is passed to
     * Gson as an empty string, and a parse exception is logged and gives null.
     */
    private fun getLocalAsset(key: String): DREAsset? {
        return try {
            val gson = DREAssetManager.gson
            gson.fromJson(mmkv?.decodeString(key) ?: "", DREAsset::class.java)
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
            null
        }
    }

    /**
     * Reads the module index stored under `key` and falls back to an empty `LinkedHashMap` when
     * Gson returns null or throws, so callers never get null.
     */
    private fun getLocalHighestAvailableModules(key: String = MODULES_KEY): Map<String, Int> {
        return try {
            val gson = DREAssetManager.gson
            gson.fromJson(
                mmkv?.decodeString(key),
                object : TypeToken<Map<String, Int>>() {
                }.type
            )
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
            null
        } ?: LinkedHashMap()
    }

    /**
     * A null asset deletes the entry under `key`. Otherwise the asset is written as JSON, using
     * `exposedGson` when `RMS_REVAMP_OPT` is set and `gson` otherwise; reads always use `gson`.
     */
    private fun saveLocalAsset(
        key: String,
        asset: DREAsset?,
    ) {
        try {
            if (null == asset) {
                mmkv?.remove(key)
            } else {
                val json = if (DREAssetManager.RMS_REVAMP_OPT) {
                    DREAssetManager.exposedGson.toJson(asset)
                } else {
                    DREAssetManager.gson.toJson(asset)
                }
                mmkv?.encode(key, json)
            }
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
        }
    }

    /**
     * Writes the whole index as one JSON map, replacing the previous value under `key`.
     */
    private fun saveLocalHighestAvailableModules(
        modules: Map<String, Int>,
        key: String = MODULES_KEY
    ) {
        try {
            val gson = DREAssetManager.gson
            val json = gson.toJson(modules)
            mmkv?.encode(key, json)
        } catch (e: Exception) {
            LogUtils.ex("DREAssetManager", e)
        }
    }

    /**
     * Stores the `allAssetsSuccess` value passed to `updateLocalHighestAssetIfNeed`.
     */
    fun saveAssetsUpdateSuccess(success: Boolean) {
        mmkv?.encode("assetsProcessSuccess", success)
    }

    /**
     * False when the flag was never written or `init` has not run.
     */
    fun isAssetsUpdateSuccess() =
        mmkv?.decodeBool("assetsProcessSuccess", false) ?: false

    /**
     * Stores a version string per module under a key prefixed "dre_module_name_"; it is kept apart
     * from the index and the asset entries.
     */
    fun saveDREModuleAndVersion(moduleName: String, version: String) {
        try {
            mmkv?.encode("dre_module_name_$moduleName", version)
        } catch (t: Exception) {
            ExceptionReporter.report(t)
        }
    }

    /**
     * Null when nothing was stored, when `init` has not run, or when the read throws.
     */
    fun getDREModuleAndVersion(moduleName: String): String? {
        return try {
            mmkv?.decodeString("dre_module_name_$moduleName", null)
        } catch (t: Exception) {
            ExceptionReporter.report(t)
            null
        }
    }

    /**
     * Stores the bundle names as one string, overwriting any earlier value.
     */
    fun saveDreBundleName(bundleNames: String) {
        try {
            mmkv?.encode("dre_bundle_names", bundleNames)
        } catch (t: Exception) {
            ExceptionReporter.report(t)
        }
    }

    /**
     * Gives an empty string when nothing is stored or `init` has not run.
     */
    fun getDreBundleNames(): String {
        return mmkv?.decodeString("dre_bundle_names", "") ?: ""
    }

    /**
     * Keeps debug assets apart from the normal ones by using the index key `MODULES_KEY_DEBUG` and
     * asset keys with "_debug" appended, through the outer object's storage helpers. Its
     * `localModules` and `localModuleAssets` hide the outer maps of the same names and belong to
     * each instance, so separate instances share state only through storage.
     */
    class DRELocalAssetsDebug {

        /**
         * Removes the module from this instance's maps and from the debug keys in storage,
         * whatever version is recorded.
         */
        fun clearAsset(asset: DREAsset) {
            localModules.remove(asset.moduleName)
            localModuleAssets.remove(asset.moduleName)
            saveLocalHighestAvailableModules(localModules)
            saveLocalAsset(asset.moduleName, null)
        }

        var localModules: MutableMap<String, Int> = LinkedHashMap()

        var localModuleAssets: MutableMap<String, DREAsset> = LinkedHashMap()

        /**
         * local asset map storage
         */
        private val MODULES_KEY_DEBUG = "dre_modules_debug"

        /**
         * Rebuilds this instance's maps from the debug keys, dropping modules whose asset entry
         * cannot be read. Unlike the outer load, it does not check the engine toggle.
         */
        fun loadLocalAssets() {
            localModules.clear()
            localModuleAssets.clear()
            val temp: Map<String, Int> = getLocalHighestAvailableModules()
            localModules.putAll(temp)
            var needSave = false
            temp.forEach { (key, _) ->
                val asset = getLocalAsset(key)
                if (null != asset) {
                    localModuleAssets[key] = asset
                } else {
                    needSave = true
                    localModules.remove(key)
                    saveLocalAsset(key, null)
                }
            }
            if (needSave) {
                saveLocalHighestAvailableModules(localModules)
            }

            if (AssetDebugUtil.getEnable()) {
                LogUtils.i(
                    TAG,
                    "loadLocalAssetsDebug, " +
                        "localModules: $localModules, " +
                        "assets: $localModuleAssets "
                )
            }
        }

        /**
         * On failure, removes the module only when the recorded version equals the asset's
         * version. On success, stores the asset whatever the recorded version, so an older debug
         * asset can replace a newer one.
         */
        fun updateLocalAsset(
            asset: DREAsset,
            assetUpdateSuccess: Boolean = true
        ) {
            try {
                val originVer = localModules[asset.moduleName]
                if (AssetDebugUtil.getEnable()) {
                    LogUtils.i(
                        "DREAssetManager",
                        "updateLocalDebug begin, " +
                            "module ${asset.moduleName}, " +
                            "assetUpdateSuccess $assetUpdateSuccess, " +
                            "assetDebug ${asset.isDebug}, " +
                            "originVer $originVer"
                    )
                }
                if (!assetUpdateSuccess) {
                    //need to clean assets
                    if (originVer != null && originVer == asset.versionCode) {
                        localModules.remove(asset.moduleName)
                        saveLocalHighestAvailableModules(localModules)
                        localModuleAssets.remove(asset.moduleName)
                        saveLocalAsset(asset.moduleName, null)
                        if (AssetDebugUtil.getEnable()) {
                            LogUtils.i("DREAssetManager", "updateLocalDebug, clear asset, ok,  ${asset.assetInfo}")
                        }
                    } else {
                        if (AssetDebugUtil.getEnable()) {
                            LogUtils.i("DREAssetManager", "updateLocalDebug, clear asset, no need, originVer not match")
                        }
                    }
                } else {
                    localModules[asset.moduleName] = asset.versionCode
                    saveLocalHighestAvailableModules(localModules)
                    localModuleAssets[asset.moduleName] = asset
                    saveLocalAsset(asset.moduleName, asset)
                    if (AssetDebugUtil.getEnable()) {
                        LogUtils.i(
                            "DREAssetManager",
                            "updateLocalDebug ok, module ${asset.moduleName}, version ${asset.versionCode}"
                        )
                    }
                }
            } catch (t: Exception) {
                LogUtils.ex("DREAssetManager", t)
            }
        }

        /**
         * Each private helper below adds the debug key or suffix and then calls the outer object's
         * version of the same helper.
         */
        private fun getLocalAsset(key: String): DREAsset? {
            return DRELocalAssets.getLocalAsset("${key}_debug")
        }

        private fun getLocalHighestAvailableModules(): Map<String, Int> {
            return DRELocalAssets.getLocalHighestAvailableModules(MODULES_KEY_DEBUG)
        }

        private fun saveLocalAsset(
            key: String,
            asset: DREAsset?,
        ) {
            DRELocalAssets.saveLocalAsset("${key}_debug", asset)
        }

        private fun saveLocalHighestAvailableModules(
            modules: Map<String, Int>,
        ) {
            DRELocalAssets.saveLocalHighestAvailableModules(modules, MODULES_KEY_DEBUG)
        }

    }

}
