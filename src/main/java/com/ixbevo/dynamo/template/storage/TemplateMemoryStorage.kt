/*
 * Serves each page's templates as a map from template key to content, caching the first map built
 * for a pageId in memoryMap so later calls skip the disk. On a cache miss it reads every key from
 * the page's disk data store. Keys ending in "_manifest" are also parsed with Gson into
 * manifestCache and passed back to the disk helper, and manifestFlags is set to false for that
 * page. When the store has no keys, it loads the built-in templates and manifest instead and sets
 * manifestFlags to true. Load time and manifest version are then reported through
 * DynamoTemplateProvider.
 */
package com.ixbevo.dynamo.template.storage

import android.os.SystemClock
import com.google.gson.Gson
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import java.util.concurrent.ConcurrentHashMap

internal object TemplateMemoryStorage {
    /**
     * 读取对应page下存储的模版文件（Map<String, String>）
     * 如果内存中存在返回内存中数据，如果没有则读取本地沙盘数据返回
     *
     * @param pageId
     *
     * @return Map<String, String>，key:模版名称，value:模版内容
     */
    fun loadPageTemplates(pageId: String): Map<String, String> {
        // A cached map is returned as it is, so disk is not read again for this pageId while
        // memoryMap holds an entry for it.
        memoryMap[pageId]?.let {
            return it
        }

        val pageData = LinkedHashMap<String, String>()
        val startTime = SystemClock.elapsedRealtime()
        diskHelper.getDataStore(pageId)
            .keys
            ?.takeIf {
                it.isNotEmpty()
            }?.forEach { templateKey ->
                val content = diskHelper.getDataStore(pageId).getString(templateKey) ?: ""
                pageData[templateKey] = content

                if (templateKey.endsWith("_manifest")) {
                    try {
                        val manifestModel = Gson().fromJson(content, DynamoManifestModel::class.java)
                        manifestCache[pageId] = manifestModel
                        diskHelper.updateManifest(pageId, manifestModel)
                        // false marks this page's manifest as loaded from disk, not from the
                        // built-in set.
                        manifestFlags[pageId] = false
                    } catch (ex: Exception) {
                        // When a manifest fails to parse, the error is reported with code 7008 and
                        // logged, but its raw content stays in pageData.
                        DynamoTemplateProvider.instance.logEvent(
                            pageId, "readTemplateFile", "", "7008")
                        DynamoLog.error(JsonTag, "initFromDisk err:", ex)
                    }
                }
            } ?: run {
            // 从本地builtIn中加载内置模版
            builtInHelper.getBuildinTemplateNames(pageId)?.forEach { fileName ->
                val templateKey = fileName.replace(".json", "")
                pageData[diskHelper.composeKey("", templateKey)] =
                    builtInHelper.readBuiltInTemplate(pageId, templateKey)
            }
            builtInHelper.getBuiltinManifest(pageId)?.let { manifestCache[pageId] = it }
            manifestFlags[pageId] = true
        }

        readTemplateFileLog(
            pageId,
            "readTemplateFile",
            manifestCache[pageId]?.templateVersion ?: "",
            startTime
        )

        // If another thread cached this pageId first, its map is returned and the one built here
        // is dropped, so every caller shares one map.
        return memoryMap.putIfAbsent(pageId, pageData) ?: pageData
    }

    private fun readTemplateFileLog(pageId: String, actionName: String, version: String, startTime: Long) {
        DynamoTemplateProvider.instance.reportProgress(startTime, pageId, actionName, version)
    }

    const val JsonTag: String = "DynamoMemoryStorageHelper"

    /**
     * 缓存 manifest的map pageId -> manifest
     */
    val manifestCache: ConcurrentHashMap<String, DynamoManifestModel> = ConcurrentHashMap()

    /**
     * 标识对应的pageId从内置加载的状态
     */
    val manifestFlags: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    /**
     * 通过Map存储内存缓存
     */
    var memoryMap: ConcurrentHashMap<String, Map<String, String>> = ConcurrentHashMap()

    private val diskHelper: DynamoDiskStorageHelper = DynamoDiskStorageHelper
    private val builtInHelper = DynamoBuiltInHelper
}
