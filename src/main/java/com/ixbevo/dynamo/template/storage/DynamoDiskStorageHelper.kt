/*
 * Keeps per-page template storage handles and the manifests of stored templates in memory.
 * getDataStore obtains a TemplateStorage from DynamoTemplateProvider under the key that
 * buildDataStoreKey picks and caches it for each page. saveJsonString writes into that store under
 * a key that joins an md5 with a store key. Manifests live only in this object and change only
 * through updateManifest.
 */
package com.ixbevo.dynamo.template.storage

import com.renreren.common.ui.indexablerv.database.DebugConfig
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import com.ixbevo.dynamo.template.interv.TemplateStorage
import java.util.concurrent.ConcurrentHashMap

object DynamoDiskStorageHelper {
    private val manifestCache = ConcurrentHashMap<String, DynamoManifestModel?>()
    private var dataStoreMap = ConcurrentHashMap<String, TemplateStorage>()

    /**
     * For example, md5 "ab12" with key "layout" gives "ab12_layout".
     */
    fun composeKey(md5:String, key:String) = "${md5}_${key}"

    fun getDataStore(pageId: String): TemplateStorage {
        dataStoreMap[pageId]?.let { return it }
        val provider = DynamoTemplateProvider.instance
        val dataStore = provider.getTemplateStorage(buildDataStoreKey(pageId))
        // When two threads race, putIfAbsent keeps the store registered first, so every caller for
        // a page gets the same instance even if the provider built two.
        val old = dataStoreMap.putIfAbsent(pageId, dataStore)
        return old ?: dataStore
    }

    fun buildDataStoreKey(pageId: String): String {
        // The simple-key flag comes first, then a non-blank pfb, then the environment. For
        // example, page "home" with a pfb set gives SppDynamoTemplateConfig_home_pfb; the pfb
        // value itself is not part of the key.
        if (DebugConfig.useSimpleKey) {
            return "SppDynamoTemplateConfig_$pageId"
        } else {
            val pfb = DebugConfig.pfb
            if (pfb.isNotBlank()) {
                return "SppDynamoTemplateConfig_${pageId}_pfb"
            }else{
                val env = DebugConfig.env
                return "SppDynamoTemplateConfig_${pageId}_${env}"
            }
        }
    }

    /**
     * Stores value in the page's store under composeKey(md5, storeKey), where
     * getDataStore(pageId).getString(composeKey(md5, storeKey)) reads it back.
     */
    fun saveJsonString(pageId: String, storeKey: String, md5: String, value: String) {
        getDataStore(pageId).put(composeKey(md5, storeKey), value)
    }

    /** The manifest last read from the page's stored templates (see updateManifest), or null. */
    fun getPageManifest(pageId: String): DynamoManifestModel? = manifestCache[pageId]

    fun updateManifest(pageId: String, manifest: DynamoManifestModel?) {
        // Logs the old and new template versions so that manifest replacements can be traced.
        DynamoLog.logger?.i("SPPDynamicSDK_DynamoDiskStorageHelper",
            "updateManifest ,before:${manifestCache[pageId]?.templateVersion},now=${manifest?.templateVersion}")
        manifestCache[pageId] = manifest
    }
}
