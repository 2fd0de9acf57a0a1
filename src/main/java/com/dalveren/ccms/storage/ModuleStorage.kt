/*
 * Keeps each module's own key-value store, plus a persisted set of module descriptors, and applies
 * incoming module diffs to both. A module is found first in moduleCache; otherwise it is
 * recognized through moduleInfoCache, which loadModuleInfos fills, or through modulesInfoKv.
 * applyModuleModel writes node changes, passes some nodes to fileDownload2, saves the descriptor
 * in the shape loadModuleInfos reads, and then notifies listener with the keys it touched.
 */
package com.dalveren.ccms.storage

import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.ConfigModule
import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.net.DownloadManager2
import com.dalveren.ccms.net.model.ModuleDiff
import com.dalveren.ccms.net.model.ModuleInfo
import com.dalveren.ccms.net.model.NodeInfo
import com.dalveren.ccms.util.CcmsLog
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class ModuleStorage(
    ccmsConfig: CcmsConfig,
    sdkStorage: MmkvStorage,
    private val kvStorageFactory: KvStorageFactory,
    private val fileDownload2: DownloadManager2
) {
    /**
     * Called at the end of applyModuleModel on the caller's thread. When it is null, no
     * notification is sent.
     */
    var listener: ModuleChangeListener? = null

    val sdkStorage: KvStore = sdkStorage

    internal val moduleCache = ConcurrentHashMap<String, ConfigModule>()
    private val moduleInfoCache = ConcurrentHashMap<String, ModuleInfo>()

    // all modules's info is stored here
    internal val modulesInfoKv by lazy {
        CcmsLog.info("CcmsStorage2", "init modulesInfo mmkv instance")
        // Because MmkvStorage prefixes its id, this store lives under the MMKV id
        // "ccms_v2_ccms_v2_module". It is opened on first access.
        kvStorageFactory.createStorage("ccms_v2_module")
    }

    private val pendingModules = LinkedHashMap<String, Any>()

    fun getModuleValues(key: String): LinkedHashMap<String, String> {
        val keys = LinkedHashMap<String, String>()
        var module = moduleCache[key]

        if (module == null) {
            module = findModule(key)
        }

        module?.kvStorage?.allKeys()?.forEach {
            // A key whose getText returns null maps to an empty string. A module that findModule
            // cannot resolve gives an empty map.
            keys[it] = module.kvStorage?.getText(it) ?: ""
        }

        return keys
    }

    fun loadModuleInfos(): ArrayList<ModuleInfo> {
        val modulesInfo = arrayListOf<ModuleInfo>()
        val keys = modulesInfoKv.allKeys()

        keys?.forEach {
            var mInfo: ModuleInfo? = null
            try {
                // A key with no readable text becomes JSONObject(""), which throws, so it falls to
                // the default below like any other malformed entry.
                val json = JSONObject(modulesInfoKv.getText(it) ?: "")
                val id = json.optLong("id")
                val ver = json.optLong("ver")
                val key = json.optString("key")
                val latest = json.optBoolean("latest")
                mInfo = ModuleInfo(id, ver, key, latest)
            } catch (e: Exception) {
                CcmsLog.error("V2", e.message.toString())
            }

            if (mInfo == null) {
                // The fallback descriptor has id 1, version 0, the store key as its key, and is
                // not marked latest.
                mInfo = ModuleInfo(1, 0, it, false)
            }
            moduleInfoCache[it] = mInfo
            modulesInfo.add(mInfo)
        }
        return modulesInfo
    }

    @Synchronized
    fun getOrCreateModule(name: String): ConfigModule {
        val module = moduleCache.getOrPut(name) {
            ConfigModule(
                name,
                kvStorageFactory.createStorage(name)
            )
        }

        moduleCache[name] = module
        return module
    }

    @Synchronized
    fun findModule(name: String): ConfigModule? {
        var module = moduleCache[name]
        if (module != null) {
            return module
        }

        val isMModuleExist = moduleInfoCache.containsKey(name)

        // the persisted module info is only consulted when the in-memory cache has no entry
        if (isMModuleExist || modulesInfoKv.containsKey(name)) {
            module = ConfigModule(name, kvStorageFactory.createStorage(name))
            moduleCache[name] = module
        }

        return module
    }

    fun applyModuleModel(moduleModel: ModuleDiff) {
        val moduleInfo = moduleModel.moduleInfo ?: return

        val module =
            moduleCache[moduleInfo.key] ?: getOrCreateModule(moduleInfo.key)

        val updatedKeys = arrayListOf<String>()
        moduleModel.removedNodes?.forEach {
            module.kvStorage?.remove(it.key)
            updatedKeys.add(it.key)
        }

        moduleModel.updatedNodes?.forEach {
            // Type 5 nodes are not written here. The current stored text, or "{}" if there is
            // none, is wrapped as the old NodeInfo and both are passed to fileDownload2.enqueue,
            // but the key is still reported as updated.
            if (it.type == 5L) {
                val newNodeInfo = it
                val version = newNodeInfo.version
                val id = newNodeInfo.id
                val key = newNodeInfo.key
                val v = module.kvStorage!!.getText(key) ?: "{}"
                val oldNodeInfo = NodeInfo(key, v, version, id, newNodeInfo.type)
                fileDownload2.enqueue(moduleInfo.key, newNodeInfo, oldNodeInfo)
            } else {
                module.kvStorage?.remove(it.key)
                module.kvStorage?.writeString(it.key, it.value)
            }
            updatedKeys.add(it.key)
        }

        moduleModel.moduleInfo?.let {
            // The descriptor is stored as {id, ver, key, latest}, which is the shape
            // loadModuleInfos parses.
            modulesInfoKv.remove(it.key)
            modulesInfoKv.writeString(it.key, JSONObject().also { json ->
                json.put("id", it.id)
                json.put("ver", it.version)
                json.put("key", it.key)
                json.put("latest", it.latest)
            }.toString())
        }

        listener?.onModuleUpdated(moduleInfo.key, updatedKeys)
    }

    interface ModuleChangeListener {
        fun onModuleUpdated(moduleKey: String, nodeKeys: ArrayList<String>)
    }
}
