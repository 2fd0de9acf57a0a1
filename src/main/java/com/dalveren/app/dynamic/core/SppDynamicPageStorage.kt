/*
 * Persists and caches per-page dynamic UI state: template id lists, navigation bar template ids
 * and biz data. Each page gets its own lazily created DataStore2, and every stored value is keyed
 * by page id, user hash and region, so a different user or region reads different entries.
 * Template id and navigation bar reads try in-memory maps first, then the store, then built-in
 * defaults from the companion. Template bodies come from bundled assets when the config flag
 * forces local templates, otherwise from TemplateMemoryStorage keyed by the page's md5.
 */
package com.dalveren.app.dynamic.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.dynamic.activity.DynamicSearchActivity
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.storage.DynamoDiskStorageHelper
import com.ixbevo.dynamo.template.storage.TemplateMemoryStorage
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap

class SppDynamicPageStorage {
    /**
     * Read once when the instance is built, so later config values are not seen by this instance.
     */
    val forceUseLocalTemplate =
        ShopeeApplication.getInstance().userComponent.configManager().getBoolean("spp_homepage_dynamic_android", "force_use_local_template", false)

    val app = ShopeeApplication.getInstance()

    /**
     * One data store per page id, filled by getDataStore.
     */
    var dataStores = ConcurrentHashMap<String, DataStore2>()

    /**
     * Per page, true after a forced local template load, otherwise the manifest flag
     * TemplateMemoryStorage held for the page on the last getTemplateString call.
     */
    var pageFlags = ConcurrentHashMap<String, Boolean>()

    /**
     * Memory cache for readTemplateIdList; saveTemplateIdList does not update it, so
     * removePageInMemory is needed before a newly saved list is read back.
     */
    val templateIdLists = ConcurrentHashMap<String, List<String>>()

    /**
     * Memory cache for getNavigationBarTemplateId; saveNavigationBarTemplateId does not update it.
     */
    val navigationBarTemplateIds = ConcurrentHashMap<String, String>()

    /**
     * Returns the cached store or creates one, throwing if DataStoreProvider has no factory yet,
     * so initialization must come first. If two threads race, putIfAbsent keeps the first store
     * and returns it, so all callers share one instance per page.
     */
    fun getDataStore(pageId: String) = dataStores[pageId] ?: run {
        val dataStoreFactory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val dataStore = dataStoreFactory.create(
            ShopeeApplication.getInstance().coreContext,
            InstanceConfig(DynamoDiskStorageHelper.buildDataStoreKey(pageId), 1, null, null)
        )!!
        dataStores.putIfAbsent(pageId, dataStore) ?: dataStore
    }

    /**
     * Page p, user hash h and region r give the key p_h_r_data; the two keys below follow the same
     * pattern with other suffixes.
     */
    fun getBizDataKey(pageId: String) = "${pageId}_${DynamicPageManager.getUidHash()}_${AppManagerHelper.getRegion()}_data"

    fun getNavigationBarTemplateIdKey(pageId: String) = "${pageId}_${DynamicPageManager.getUidHash()}_${AppManagerHelper.getRegion()}_navigationBarTemplateId"

    fun getTemplateIdListKey(pageId: String) = "${pageId}_${DynamicPageManager.getUidHash()}_${AppManagerHelper.getRegion()}_templateIdList"

    /**
     * Returns, in order, a non-empty cached list, the stored JSON list, the page's built-in ids,
     * or an empty list, and caches the result. An empty cached list counts as a miss, so pages
     * with no templates read the store on every call.
     */
    fun readTemplateIdList(pageId: String): List<String> {
        var templateIdList = templateIdLists[pageId]
        if (!templateIdList.isNullOrEmpty()) {
            return templateIdList
        }
        var templateIdListText = getDataStore(pageId).getString(getTemplateIdListKey(pageId)) ?: ""
        Logger2.info(TAG, "[$pageId][readTemplateIdList]. templateIdList=$templateIdListText")
        templateIdList = null
        try {
            // Missing text becomes "", which Gson parses to null, so it falls through to the
            // built-in list; malformed JSON throws, is logged and falls back the same way. A
            // stored "[]" parses to an empty list and skips the built-in fallback.
            templateIdList = Gson().fromJson(templateIdListText, templateIdListType)
        } catch (ex: Exception) {
            Logger2.error(TAG, "[$pageId][readTemplateIdList]. exception!", ex)
        }
        if (templateIdList == null) {
            templateIdList = builtInTemplates[pageId].also {
                Logger2.info(TAG, "[$pageId][readTemplateIdList]. No Cache. Use BUILT_IN_TEMPLATES=$it")
            }
        }
        if (templateIdList == null) {
            templateIdList = listOf<String>()
        }
        templateIdLists[pageId] = templateIdList!!
        return templateIdList!!
    }

    /**
     * The stored navigation bar template id of the page, cached in memory after the first read.
     * Pages without a stored id fall back to navigationBarSections, else null.
     */
    fun getNavigationBarTemplateId(pageId: String): String? {
        navigationBarTemplateIds[pageId]?.takeIf { it.isNotEmpty() }?.let { return it }
        val stored = getDataStore(pageId).getString(getNavigationBarTemplateIdKey(pageId))
        val templateId = if (stored.isNullOrEmpty()) navigationBarSections[pageId] else stored
        Logger2.info(TAG, "[$pageId][getNavigationBarTemplateId]. templateId=$templateId")
        // A null result is not cached, so pages with no stored id and no fallback read the store
        // on every call.
        templateId?.let { navigationBarTemplateIds[pageId] = it }
        return templateId
    }

    /**
     * The biz data saved by saveBizData for the current user and region, or "" when none is stored.
     */
    fun getBizData(pageId: String): String {
        return getDataStore(pageId).getString(getBizDataKey(pageId)) ?: ""
    }

    /**
     * Forgets the page's cached template ids and navigation bar id, so the next reads go to the
     * data store again.
     */
    fun removePageInMemory(pageId: String) {
        templateIdLists.remove(pageId)
        navigationBarTemplateIds.remove(pageId)
    }

    fun saveNavigationBarTemplateId(pageId: String, navigationBarTemplateId: String?) {
        Logger2.info(TAG, "[$pageId][saveNavigationBarTemplateId]. templateIdList=$navigationBarTemplateId")
        // A null id is ignored and leaves any stored id in place.
        navigationBarTemplateId?.let {
            getDataStore(pageId).apply {
                putValue(getNavigationBarTemplateIdKey(pageId), StoreValue(navigationBarTemplateId))
            }
        }
    }

    fun saveTemplateIdList(pageId: String, templateIdList: List<String>) {
        Logger2.info(TAG, "[$pageId][saveTemplateIdList]. templateIdList=$templateIdList")
        // Written as a JSON array via templateIdListType, the format readTemplateIdList parses.
        getDataStore(pageId).apply {
            putValue(getTemplateIdListKey(pageId), StoreValue(Gson().toJson(templateIdList, templateIdListType)))
        }
    }

    fun getTemplateString(pageId: String, templateId: String): String {
        var res = ""
        ShopeeApplication.getInstance().userComponent
        // With the local flag set, the template comes from the page's bundled asset folder
        // (tempFrom 1) and the md5 lookup is skipped.
        if (forceUseLocalTemplate) {
            pageFlags[pageId] = true
            res = loadBuiltInAssetsRes(app, pageId, 1, templateId)
        } else {
            val data = TemplateMemoryStorage.loadPageTemplates(pageId)
            // The md5 sits under the key composed from an empty prefix and template_md5_key; each
            // template sits under the key composed from that md5 and its id, so a missing md5
            // yields keys built on an empty prefix.
            val md5Key = DynamoDiskStorageHelper.composeKey("", "template_md5_key")
            val md5Value = data[md5Key] ?: ""
            // Asking for template_md5_key in any letter case returns the md5 itself instead of a
            // template.
            if (templateId.equals("template_md5_key", ignoreCase = true)) {
                res = md5Value
                "getTemplateString return md5.md5=$res,pageId=$pageId,templateId=$templateId".run {
                    DynamoLog.logger?.d("SPPDynamicSDK_DynamoMemoryStorageHelper", this)
                }
            } else {
                val loadTemplates = TemplateMemoryStorage.loadPageTemplates(pageId)
                val cacheKey = DynamoDiskStorageHelper.composeKey(md5Value, templateId)
                // An unknown template id yields an empty string, not null.
                res = loadTemplates[cacheKey] ?: ""
                "getTemplateString return result.result=$res,pageId=$pageId,templateId=$templateId".run {
                    DynamoLog.logger?.d("SPPDynamicSDK_DynamoMemoryStorageHelper", this)
                }
            }
            // Pages absent from manifestFlags are flagged false.
            pageFlags[pageId] = TemplateMemoryStorage.manifestFlags[pageId] ?: false
        }
        return res
    }

    fun saveBizData(pageId: String, bizData: String) {
        Logger2.info(TAG, "[$pageId][saveBizData], data=$bizData")
        // Overwrites any earlier data under the user- and region-scoped key; getBizData reads it
        // straight from the store with no memory cache.
        getDataStore(pageId).apply {
            putValue(getBizDataKey(pageId), StoreValue(bizData))
        }
    }

    companion object {

        private const val TAG = "SppDynamicPageStorage"

        /**
         * Captures the generic List<String> type, which Gson needs to produce a typed list that a
         * plain class literal would lose to erasure.
         */
        val templateIdListType = object : TypeToken<List<String>>() {}.type

        /**
         * Default template id lists used by readTemplateIdList when nothing usable is stored;
         * pages not listed end up with an empty list.
         */
        val builtInTemplates = mapOf(
            NativeHomeRefreshManager.getHomePageId() to NativeHomeRefreshManager.sectionIds,
            DynamicScannerActivity.pageId to DynamicScannerActivity.scannerPages,
            DynamicSearchActivity.pageId to DynamicSearchActivity.sections
        )

        /**
         * Fallback navigation bar template ids; only the search page has one.
         */
        val navigationBarSections = mapOf(
            DynamicSearchActivity.pageId to "search_navigation_bar_section"
        )

        val builtInDataNames = mapOf(
            NativeHomeRefreshManager.getHomePageId() to "dr_home_data",
            DynamicScannerActivity.pageId to "dr_scanner_data",
            DynamicSearchActivity.pageId to "dr_search_data"
        )

        /**
         * Reads a bundled asset as one string, e.g. pageId Home, tempFrom 1 and resId main open
         * dynamicui/templates/home/main.json. Lines are joined without their line breaks, and any
         * IOException, such as a missing file, returns an empty string.
         */
        fun loadBuiltInAssetsRes(app: ShopeeApplication, pageId: String, tempFrom: Int, resId: String): String {
            val sb = StringBuilder()
            try {
                // 2 reads template data, anything else reads the page's template
                val fileName = when (tempFrom) {
                    2 -> {
                        "dynamicui/templatedata/$resId.json"
                    }
                    else -> {
                        "dynamicui/templates/${pageId.lowercase()}/$resId.json"
                    }
                }
                Logger2.debug(TAG, "[getBuiltIntAssetsRes]. fileName=$fileName")
                val inputStream = app.assets.open(fileName)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    sb.append(line)
                }
                bufferedReader.close()
            } catch (ex: IOException) {
                return ""
            }
            Logger2.debug(TAG, "getBuiltIntAssetsRes--->")
            return sb.toString()
        }
    }
}
