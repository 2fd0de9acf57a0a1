/*
 * Keeps one encrypted key-value store per config module and caches each as a ConfigModule in
 * moduleMap, with the raw store mirrored in fileMap. getOrCreateModule is the single place where
 * stores are created and cached. loadModuleData reads every text entry of a module and then drops
 * the module from both caches. retryDownloadFailNode reads pending node records from metaStorage
 * and starts a new download for each one through netDownloader. A callback then writes the node's
 * new url and md5 into that node's module store.
 */
package com.dalveren.ccms.storage

import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.ConfigModule
import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.net.DownloadHelper
import com.dalveren.ccms.util.CcmsLog
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * 存储层，维护多个module及其存储
 */
internal class CcmsStorage constructor(
    internal val kvStorageFactory: KvStorageFactory,
    executor: ExecutorService,
    config: CcmsConfig,
    downloadDir: String
) {

    private val executor: Executor = executor

    /**
     * Always false, so every store that getOrCreateModule creates is opened with multiProcess set
     * to false.
     */
    internal val multiProcess = false

    /**
     * The ModuleVersionStore is built on first access, for example on the first call to
     * retryDownloadFailNode.
     */
    val metaStorage: ModuleVersionStore by lazy { ModuleVersionStore(kvStorageFactory) }

    //文件下载
    internal val netDownloader: DownloadHelper = DownloadHelper(downloadDir, executor, config)

    //线程安全的map
    val moduleMap: ConcurrentHashMap<String, ConfigModule> = ConcurrentHashMap()
    /**
     * Entries are added and removed together with moduleMap, keyed by the same module name.
     */
    private val fileMap: ConcurrentHashMap<String, KvStore> = ConcurrentHashMap()
    val pendingMap: LinkedHashMap<String, Any> = LinkedHashMap()

    /**
     * Returns an empty map when the module has no keys or when listing its keys throws. Otherwise
     * it returns every key whose text is non-null, in the order allKeys gives them.
     */
    fun loadModuleData(moduleName: String): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        //首先从moduleMap中读取数据，找不到，从磁盘中读取
        try {
            // getOrCreateModule never returns null, so configModule is non-null from here on.
            val configModule = if (moduleMap[moduleName] == null) getOrCreateModule(moduleName) else moduleMap[moduleName]

            var allKeys: ArrayList<String>? = null
            if (configModule != null) {
                allKeys = arrayListOf()
                try {
                    val keys = configModule.kvStorage.allKeys()
                    if (keys != null) {
                        keys.forEach {
                            allKeys.add(it)
                        }
                    }
                } catch (ex: Exception) {
                    CcmsLog.printException("internal", ex)
                }
            }

            if (allKeys == null || allKeys.isEmpty()) return LinkedHashMap()

            for (key in allKeys) {
                // A key whose getText returns null is left out of the result.
                val content = configModule?.kvStorage?.getText(key)
                content?.let { map[key] = it }
            }

            // Evicting the module here means the next access creates a new store through the
            // factory.
            if (moduleMap.remove(moduleName) != null) {
                fileMap.remove(moduleName)
            }
        } catch (ex: Exception) {
            CcmsLog.printException("internal", ex)
            return map
        }

        return map
    }

    /**
     * Synchronized, so concurrent calls for the same name insert a single ConfigModule and store.
     */
    @Synchronized
    fun getOrCreateModule(moduleName: String): ConfigModule {
        var configModule = moduleMap[moduleName]
        if (configModule == null) {
            val storage = kvStorageFactory.createEncryptedStorage(moduleName, multiProcess)
            configModule = ConfigModule(moduleName, storage)
            moduleMap[moduleName] = configModule
            fileMap[moduleName] = storage
        }
        return configModule
    }

    fun retryDownloadFailNode() {
        // Each record is JSON with the fields nm, id, k, url and md5, mapped in that order to the
        // NodeDescriptor arguments.
        val keys = metaStorage.notCompleteNodesStorage.allKeys()
        val retryList: MutableList<NodeDescriptor?> = ArrayList()
        if (keys != null) {
            for (key in keys) {
                val values = metaStorage.notCompleteNodesStorage.getText(key)
                var bean: NodeDescriptor? = null
                if (!values.isNullOrEmpty()) {
                    try {
                        val jo = JSONObject(values)
                        bean = NodeDescriptor(
                            jo.optString("nm"),
                            jo.optLong("id"),
                            jo.optString("k"),
                            jo.optString("url"),
                            jo.optString("md5")
                        )
                    } catch (ex: Exception) {
                        // 解析失败时该节点记为null
                    }
                }
                // A record that is empty or fails to parse is added as null. It still counts
                // toward the logged size but is skipped below.
                retryList.add(bean)
            }
        }
        if (CcmsConfig.initialized) CcmsLog.info(
            "CcmsStorage",
            "retry download fail node, size:" + retryList.size
        )
        for (bean in retryList) {
            if (bean == null) continue
            val configModule = getOrCreateModule(bean.moduleName)
            // The node's currently stored value is passed to the download as oldUrl. A null result
            // skips the node.
            val oldUrl = configModule.kvStorage.getString(bean.nodeKey, "") ?: continue
            netDownloader.download(
                bean.moduleName,
                bean.url,
                bean.md5,
                oldUrl,
                {
                    // Stores the node as {"url":…, "md5":…} under its nodeKey. It then removes the
                    // pending record keyed by the node's id field converted to a string.
                    try {
                        val jo = JSONObject()
                        jo.put("url", bean.url)
                        jo.put("md5", bean.md5)
                        configModule.kvStorage.writeString(bean.nodeKey, jo.toString())
                        metaStorage.notCompleteNodesStorage.remove(bean.size.toString())
                    } catch (ex: Exception) {
                        CcmsLog.printException("internal", ex)
                    }
                },
                {})
        }
    }
}
