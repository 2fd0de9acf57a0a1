/*
 * Keeps each dynamic page's state in memory: business data, parsed templates, the navigation bar
 * template, and the ids already parsed. That state is filled from three sources: a background
 * preload from cached config and stored data, page storage with a built-in asset fallback, and
 * server responses. Responses go through parsePageModule, then updatePageFromResponse. That method
 * resets the page's templates when the id list changed, reparses them, and persists cacheable
 * modules only when manifest versions match. Template maps are changed under this object's monitor
 * and biz data lives in a concurrent map, while the listener field uses the separate lock.
 * Templates get parsed only into an existing, empty list, so resetTemplates (or
 * preload/addTemplate) must create that list first.
 */
package com.dalveren.app.dynamic

import android.os.Process
import android.os.SystemClock
import text.LogHelper
import com.ixbevo.cybereye.record.LabelMap
import com.renreren.common.thread.ThreadManager2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.addon.datastore.bridge.react.BridgeTaskRunnable
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.dynamic.activity.DynamicSearchActivity
import com.dalveren.app.dynamic.core.AdditionalInfo
import com.dalveren.app.dynamic.core.DynamicPageInfo
import com.dalveren.app.dynamic.core.DynamicPageLoader
import com.dalveren.app.dynamic.core.SppDynamicPageStorage
import com.dalveren.app.dynamic.wrapper.DynamicDataStore
import com.dalveren.app.dynamic.wrapper.RefreshProvider
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.utils.ExecutorHolder
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateHelper
import com.ixbevo.dynamo.template.storage.DynamoDiskStorageHelper
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.token.AuthCenter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DynamicPageManager {
    /**
     * Set after the first template-download metric in loadPageFromStorage, so later loads skip
     * that report.
     */
    var templateDownloadStarted = false
    /**
     * True while the preload runnable runs; the finally block clears it even on early return or
     * exception.
     */
    @Volatile
    var isPreloading = false
    /**
     * Assigned only by preload when initConfig succeeds; stays null otherwise.
     */
    @Volatile
    var cachedConfig: JsonObject? = null
    /**
     * Replaced by clearListener and setListener, both under lock.
     */
    var callback: GatewayCallback<JsonObject>? = null

    /**
     * Adapter that forwards each DynamoLog level to the matching Logger2 method, passing tag,
     * message and throwable through unchanged.
     */
    val logger = object : DynamoLog.Logger2 {
        override fun e(tag: String, message: String) { Logger2.error(tag, message) }
        override fun e(tag: String, message: String, throwable: Throwable?) { Logger2.error(tag, message, throwable) }
        override fun d(tag: String, message: String) { Logger2.debug(tag, message) }
        override fun i(tag: String, message: String) { Logger2.info(tag, message) }
        override fun w(tag: String, message: String) { Logger2.warn(tag, message) }
    }

    /**
     * The skeleton page id is included here but left out of homePageIdsOnly below.
     */
    val homePageIds = arrayOf(NativeHomeRefreshManager.getHomePageId(), "SPP_HOMEPAGE_SKELETON")

    @JvmField
    val homePageIdsOnly = arrayOf(NativeHomeRefreshManager.getHomePageId())

    val scannerAndSearchPageIds = arrayOf(DynamicScannerActivity.pageId, DynamicSearchActivity.pageId)

    /**
     * Home page plus scanner and search pages; these are the ids preload asks DynamoTemplateHelper
     * to preload.
     */
    val localDataPageIds = homePageIdsOnly + scannerAndSearchPageIds

    /**
     * JSON string primitives "1" and "-1"; requestPageModule writes trueJsonValue to
     * static_refreshing.
     */
    val trueJsonValue = GsonHolder.gson.toJsonTree("1")
    val minusOneJsonValue = GsonHolder.gson.toJsonTree("-1")
    val wrapper = RefreshProvider()
    val coreManager = DynamicPageLoader()
    val pageStorage = SppDynamicPageStorage()
    @JvmField
    val lock = Object()

    /**
     * Remote config flags, read once when this object is first initialised; each defaults to true
     * when unset.
     */
    val preParseAttrOpt = ShopeeApplication.getInstance()
        .component.ccmsConfigManager().getBoolean("spp_dynamo_config_android", "enable_pre_parse_attr_opt", true)
    /**
     * True only when both pre-parse flags are on; loadTemplates then also hands each newly parsed
     * template id to BridgeTaskRunnable on the shared executor.
     */
    @JvmField
    val preParseInBackground = preParseAttrOpt && ShopeeApplication.getInstance()
        .component.ccmsConfigManager().getBoolean("spp_dynamo_config_android", "enable_pre_parse_attr_in_background_thread", true)
    /**
     * Whether the dynamic engine keeps the raw templates it loads (its options' cacheRawTemplate).
     */
    val useRawCache = ShopeeApplication.getInstance()
        .component.ccmsConfigManager().getBoolean("spp_dynamo_config_android", "enable_raw_template_cache", true)
    /**
     * Read from the same config group; defaults to 1.
     */
    val maxThreadPoolSize = ShopeeApplication.getInstance()
        .component.ccmsConfigManager().getInt("spp_dynamo_config_android", "maxThreadPoolSize", 1)
    /**
     * Pages eligible for background pre-parse: the configured list, or home, scanner and search by
     * default. Resolved and logged once, on first use.
     */
    val preParsePageList by lazy {
        val list = ShopeeApplication.getInstance().component.ccmsConfigManager().getJsonObjectConfigOrNull("spp_dynamo_config_android", "pre_parse_attr_page_list")
        DeepLinkConfig.toStringArrayList(list, arrayListOf(NativeHomeRefreshManager.getHomePageId(), DynamicScannerActivity.pageId, DynamicSearchActivity.pageId)).apply {
            LogHelper.logInfo("SppDynamicPageManager", "preParseAttrPageList: $this")
        }
    }

    /**
     * Parsed business data per page id. It is a concurrent map because preload writes it from
     * executor threads while other code reads it.
     */
    val memoryBizData = ConcurrentHashMap<String, ExtJsonData>()

    /**
     * Plain map, changed only under this object's monitor. Values are CopyOnWriteArrayList, so a
     * list returned by getTemplates can be iterated while loadTemplates or addTemplate append to
     * it.
     */
    val memoryTemplates = mutableMapOf<String, MutableList<HomeTemplate>>()

    /**
     * Template ids parsed so far per page, in parse order. Ids whose parse failed are not
     * recorded, so they are tried again on the next load.
     */
    val loadedTemplateIds = ConcurrentHashMap<String, ArrayList<String>>()

    /**
     * resetTemplates removes the page's stored template ids from this set.
     */
    val loadedPageIds = mutableSetOf<String>()

    /**
     * Parsed navigation bar template per page. memoryNavTemplateIds keeps the id it came from, so
     * the same id is not parsed twice.
     */
    val memoryNavTemplates = mutableMapOf<String, HomeTemplate>()
    val memoryNavTemplateIds = ConcurrentHashMap<String, String>()

    /**
     * Defaults to true; the value is logged once, on first read.
     */
    val enableHomePagePreRequest by lazy {
        val enabled = ShopeeApplication.getInstance().component.ccmsConfigManager().getBoolean("spp_dynamo_config_android", "enable_home_page_pre_request", true)
        Logger2.debug("SppDynamicPageManager", "enable_home_page_pre_request: $enabled")
        enabled
    }

    /**
     * Chooses which token read getUidHash uses.
     */
    val enableFixUidHashWithoutValid by lazy {
        val enabled = FeatureToggle2.getToggleValue("enable_fix_uid_hash_without_valid", true)
        Logger2.info("SppDynamicPageManager", "enableFixUidHashWithoutValid, ret:$enabled")
        enabled
    }

    /**
     * Returns ExtJsonData.EMPTY when the page has no data yet, for example while preload is still
     * parsing it off-thread.
     */
    @JvmStatic
    fun getPageBizData(pageId: String): ExtJsonData {
        return memoryBizData[pageId] ?: ExtJsonData.EMPTY
    }

    /**
     * Returns "" when there is no token or the token has no uidHash; the result is logged either
     * way.
     */
    @JvmStatic
    fun getUidHash(): String {
        var ret = ""
        if (enableFixUidHashWithoutValid) {
            // Reads the stored token info as is, without checking that it is still valid.
            val tokenInfo = AuthCenter.instance.cachedTokenInfo
            if (tokenInfo != null) {
                val uidHash = tokenInfo.uidHash
                if (uidHash != null) {
                    ret = uidHash
                }
            }
            Logger2.info("SppDynamicPageManager", "getUidHash without valid, ret:$ret")
        } else {
            // With the toggle off, the token comes from getCachedToken() instead of the raw
            // cachedTokenInfo field.
            val tokenInfo = AuthCenter.instance.getCachedToken()
            if (tokenInfo != null) {
                val uidHash = tokenInfo.uidHash
                if (uidHash != null) {
                    ret = uidHash
                }
            }
            Logger2.info("SppDynamicPageManager", "getUidHash, ret:$ret")
        }
        return ret
    }

    @JvmStatic
    fun preload() {
        Logger2.info("SppDynamicPageManager", "[preload]----> start.")
        // Start time for the cost line logged in the finally block.
        val start = System.currentTimeMillis()

        // Posted to the high-priority handler at display priority, so preload returns at once and
        // the work runs later.
        ThreadManager2.getHandler(ThreadManager2.HandlerType.HIGH, Process.THREAD_PRIORITY_DISPLAY).post(Runnable {
            isPreloading = true
            try {
                val initConfig = coreManager.initConfig(wrapper)
                // initConfig yields an array with a success flag at index 0 and the config at
                // index 1; Unit at index 1 means there is no config to use.
                if ((initConfig[0] as? Boolean) == true && initConfig[1] != Unit) {
                    cachedConfig = initConfig[1] as JsonObject
                    Logger2.info("SppDynamicPageManager", "[preload]{initConfig}----> executed. success, with cached config.")
                } else {
                    Logger2.info("SppDynamicPageManager", "[preload] initConfig failed.")
                    // Returning here still runs the finally block, so isPreloading is reset.
                    return@Runnable
                }

                // cachedConfig was assigned just above. The lambda gets a map from page id to a
                // result array and must return a map, or null.
                DynamoTemplateHelper.preload(localDataPageIds, cachedConfig!!) { pageResult: MutableMap<String, Array<Any?>> ->
                    if (pageResult.isEmpty()) {
                        // An empty result returns null to the helper instead of the map.
                        return@preload null
                    }
                    pageResult.forEach { (pageId, result) ->
                        try {
                            // Index 0 is the success flag, false when the array is empty. A failed
                            // cast is caught below, so a bad entry skips only that page.
                            val success = result.getOrElse(0) { false } as Boolean
                            if (success) {
                                // Templates are kept only for pages that also have non-empty
                                // stored biz data; index 2 of the result holds the parsed template
                                // list.
                                val key = pageStorage.getBizDataKey(pageId)
                                (pageStorage.getDataStore(pageId).getString(key) ?: "").takeIf { it.isNotEmpty() }?.let { cachedData ->
                                    val templates = pageResult[pageId]!![2] as? MutableList<HomeTemplate>
                                    if (templates != null) {
                                        try {
                                            // Replaces any existing list with a copy-on-write
                                            // copy, under the same monitor that resetTemplates and
                                            // loadTemplates use.
                                            synchronized(DynamicPageManager) { memoryTemplates[pageId] = CopyOnWriteArrayList(templates) }
                                            // Biz data is parsed on another thread, so templates
                                            // may be in memory before the data; getPageBizData
                                            // returns EMPTY until it lands. Data a response put
                                            // there first is kept.
                                            ExecutorHolder.executor.execute {
                                                val parsed = ExtJsonData.ExtJsonFactory.parse(cachedData)
                                                memoryBizData.compute(pageId) { _, old -> if (old == null || old == ExtJsonData.EMPTY) parsed else old }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                    // Returns the same map to the helper.
                    pageResult
                }
            } finally {
                isPreloading = false
                Logger2.info("SppDynamicPageManager", "[preload]----> end. cost=${System.currentTimeMillis() - start}ms")
            }
        })
    }

    // Splits a page response into template ids, business data, cacheable data and the navigation bar template id.
    @JvmStatic
    fun parsePageModule(json: String): PageParseResult {
        // Malformed JSON makes Gson throw here; this method catches nothing.
        val gson = Gson()
        val rootJson: JsonObject = gson.fromJson(json, JsonObject::class.java)
        var innerTemplateIds: List<String> = ArrayList()
        val dynamicData = JsonObject()
        val cacheable = JsonObject()
        var tempBar: String? = null

        // Example:
        // {"page_template_info":{"template_list":["a","b"],"navigation_bar_template":"nav"},"banner":{"cacheable":true},"feed":{},"x":1}
        // gives ids [a,b], biz data {banner,feed}, cacheable {banner}, nav "nav". The entry "x" is
        // dropped because it is not an object.
        val keys = rootJson.keySet()
        for (key in keys) {
            val moduleJson = rootJson.get(key)
            if (moduleJson != null && moduleJson.isJsonObject) {
                // page_template_info is metadata only and never goes into the biz data.
                if ("page_template_info" == key) {
                    val pageTemplateInfo: JsonObject = moduleJson.getAsJsonObject()
                    val templateList = pageTemplateInfo.get("template_list")
                    if (templateList != null && templateList.isJsonArray) {
                        innerTemplateIds = gson.fromJson<List<String>>(templateList, SppDynamicPageStorage.templateIdListType) as List<String>
                    }
                    val tempBar_ = pageTemplateInfo.get("navigation_bar_template")?.getAsString()
                    // An empty navigation id is ignored, so the field stays null.
                    if (tempBar_.isNullOrEmpty().not()) {
                        tempBar = tempBar_
                    }
                } else {
                    dynamicData.add(key, moduleJson)
                    val module = moduleJson.getAsJsonObject()
                    // A module goes into the cacheable object only when its cacheable field reads
                    // true; a missing or false field keeps it out.
                    if (module.has("cacheable")) {
                        val isCache = JsonHelper.getBooleanOrDefault(module, "cacheable", false)
                        if (isCache) {
                            cacheable.add(key, moduleJson)
                        }
                    }
                }
            }
        }
        return PageParseResult(innerTemplateIds, dynamicData, cacheable, tempBar)
    }

    /**
     * cacheableTemplates holds whole modules marked cacheable, not templates.
     */
    data class PageParseResult(
            val templateIds: List<String>,
            val bizData: JsonObject,
            val cacheableTemplates: JsonObject,
            val navigationBarTemplateId: String?,
    )

    @JvmStatic
    fun requestPageModule(pageId: String, businessCallback: GatewayCallback<JsonObject>? = null, isNotiRefresh: Boolean = false, controlProps: String? = null, needNewUserGuidance: Boolean = false) {
        /**
         * Without a supported login status no request is made and businessCallback is never
         * called.
         */
        if (!SppAuthManager2.hasSupportedLoginStatus()) {
            Logger2.info("SppDynamicPageManager", "[requestPageModule]----> returned. not support guest mode or not login yet.")
            return
        }
        /**
         * Marks static_refreshing with the "1" value before the request is sent.
         */
        DynamicDataStore.put("static_refreshing", false, trueJsonValue)
        Logger2.debug("SppDynamicPageManager", "[requestPageModule]----> start. pageId=$pageId")
        val callback = PageModuleCallback(
                pageId, businessCallback
        )
        val request = DynamicPageInfo()
        request.pageId = pageId
        /**
         * tzOffset holds the whole current local timestamp with its zone, not only the offset; any
         * "GMT" text is stripped from it.
         */
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        format.timeZone = TimeZone.getDefault()
        val tzOffset = format.format(Date()).replace("GMT", "")
        /**
         * A null controlProps is sent as an empty string.
         */
        val controlProps_ = controlProps ?: ""
        request.additionalInfo = AdditionalInfo(tzOffset, controlProps_)
        request.notiRefresh = isNotiRefresh
        /**
         * Without a manifest the request carries version "" and version code 0.
         */
        request.templateVersion = DynamoTemplateHelper.getManifest(pageId)?.templateVersion ?: ""
        request.templateVersionCode = DynamoTemplateHelper.getManifest(pageId)?.templateVersionCode ?: 0
        request.needNewUserGuidance = needNewUserGuidance
        /**
         * The response goes to PageModuleCallback, built above with the business callback.
         */
        coreManager.loadPageConfig(request, callback)
    }

    // Drops every in-memory template of the page so that it gets parsed again.
    @JvmStatic
    fun resetTemplates(pageId: String) {
        Logger2.debug("SppDynamicPageManager", "[resetTemplates] pageId=$pageId")
        // Runs under this object's monitor, so it cannot interleave with loadTemplates or
        // addTemplate.
        synchronized(this) {
            val oldIds = pageStorage.readTemplateIdList(pageId)
            loadedPageIds.removeAll(oldIds.toSet<String>())
            // Sets an empty list rather than removing the entry, because loadTemplates parses only
            // into an existing, empty list.
            memoryTemplates[pageId] = CopyOnWriteArrayList()
            memoryNavTemplates.remove(pageId)

            pageStorage.removePageInMemory(pageId)

            loadedTemplateIds.remove(pageId)

            memoryNavTemplateIds.remove(pageId)
        }

        // Called outside the lock; the template helper also drops its copy of the page.
        DynamoTemplateHelper.removePage(pageId)
    }

    /**
     * Returns the live list, or an empty list when the page has none.
     */
    @Synchronized
    fun getTemplates(pageId: String): List<HomeTemplate> {
        if (memoryTemplates[pageId] == null) {
            return emptyList()
        }
        return memoryTemplates[pageId].orEmpty()
    }

    fun loadPageFromStorage(pageId: String) {
        // Resetting first gives loadTemplates an empty list to fill.
        resetTemplates(pageId)

        val innerTemplateIds = pageStorage.readTemplateIdList(pageId)
        val navTemplateId = pageStorage.getNavigationBarTemplateId(pageId)

        var bizDataStr = pageStorage.getBizData(pageId)
        // With no stored data, the page's built-in asset is used; a page without a built-in name
        // ends up with an empty string.
        if (bizDataStr.isEmpty()) {
            (SppDynamicPageStorage.builtInDataNames[pageId]?.let { SppDynamicPageStorage.loadBuiltInAssetsRes(pageStorage.app, pageId, 2, it) } ?: "").apply { bizDataStr = this }
        }
        updateMemoryBizDataAndTemplates(pageId, innerTemplateIds, bizDataStr, navTemplateId)

        // Reported once per process, on the first load from storage.
        if (!templateDownloadStarted) {
            val record = LabelMap().apply { put("event", "Initial"); put("release_platform", "dynamo") }
            CyberEyeManager.reportMetric(MetricFactory.eventCounter(record, "n_template_download_start_total"))
            templateDownloadStarted = true
        }
    }

    fun updatePageFromResponse(pageId: String, json: String): PageParseResult {
        val result = parsePageModule(json)
        val innerTemplateIds = result.templateIds
        val biz = result.bizData
        val cache = result.cacheableTemplates
        val tempBar = result.navigationBarTemplateId
        // Both the template ids and the biz data must be non-empty; otherwise memory and storage
        // stay untouched, though the parse result is still returned.
        if (innerTemplateIds.isNotEmpty() && biz.size() > 0) {
            // List equality depends on order and on parse success. Loaded [a,b] against a response
            // of [b,a] triggers a reset. If "c" once failed to parse, loaded [a,b] never equals
            // [a,b,c], so each such response resets.
            if (innerTemplateIds != loadedTemplateIds[pageId]) {
                resetTemplates(pageId)
            }
            updateMemoryBizDataAndTemplates(pageId, innerTemplateIds, biz.toString(), tempBar)
            if (cache.size() > 0) {
                val remoteVersion = DynamoTemplateHelper.getManifest(pageId)?.templateVersion
                val storedVersion = DynamoDiskStorageHelper.getPageManifest(pageId)?.templateVersion
                // Only persist when the downloaded templates match the stored manifest version.
                if (remoteVersion != null && remoteVersion == storedVersion) {
                    // The full id list is saved, while the saved data holds only the cacheable
                    // modules.
                    pageStorage.saveTemplateIdList(pageId, innerTemplateIds)
                    pageStorage.saveNavigationBarTemplateId(pageId, tempBar)
                    pageStorage.saveBizData(pageId, cache.toString())
                }
            }
        }
        return result
    }

    fun updateMemoryBizDataAndTemplates(pageId: String, innerTemplateIds: List<String>, dataStr: String, navTemplateId: String?) {
        // Replaces the page's data unconditionally, unlike preload, which keeps data already
        // present.
        memoryBizData[pageId] = ExtJsonData.ExtJsonFactory.parse(dataStr)
        // loadTemplates is itself @Synchronized on this object; the monitor is reentrant, so
        // nesting is harmless.
        synchronized(this) { loadTemplates(pageId, navTemplateId, innerTemplateIds) }

        Logger2.debug("SppDynamicPageManager", "[updateMemoryBizDataAndTemplates][$pageId]")
    }

    @Synchronized
    fun loadTemplates(pageId: String, navTemplateId: String?, templateIds: List<String>) {
        // The navigation template is parsed only when none is in memory and its id differs from
        // the last parsed one.
        if (memoryNavTemplates[pageId] == null) {
            if (!navTemplateId.isNullOrEmpty()) {
                val cachedTempBarId = memoryNavTemplateIds[pageId] ?: ""
                if (cachedTempBarId != navTemplateId) {
                    val tempBarStartTime = SystemClock.elapsedRealtime()
                    val path = pageStorage.getTemplateString(pageId, navTemplateId)
                    val template = DynamicEngine.parseTemplate(pageId, navTemplateId, path)
                    if (template != null) {
                        memoryNavTemplates[pageId] = HomeTemplate(navTemplateId, template)
                        memoryNavTemplateIds[pageId] = navTemplateId
                    }
                    E2eFlowReporter.reportExpressionFlow(tempBarStartTime, pageId, navTemplateId, "templateLoading")
                }
            }
        }
        // Pages that already have templates return here, after the navigation template step above.
        if (memoryTemplates[pageId].isNullOrEmpty().not()) {
            return
        }

        // When no list exists for the page, nothing is parsed; resetTemplates creates the list.
        memoryTemplates[pageId]?.let {
            val startTime = SystemClock.elapsedRealtime()
            templateIds.forEach { templateId ->
                val loadedIds = loadedTemplateIds[pageId]
                    ?: ArrayList<String>().also { newIds ->
                        loadedTemplateIds[pageId] = newIds
                    }
                // Skips ids already parsed. A duplicate id within templateIds is parsed only once.
                if (!loadedIds.contains(templateId)) {
                    val itemStartTime = SystemClock.elapsedRealtime()
                    val path = pageStorage.getTemplateString(pageId, templateId)
                    val template = DynamicEngine.parseTemplate(pageId, templateId, path)
                    // A null parse is not recorded, so that id is tried again on the next load.
                    if (template != null) {
                        it.add(HomeTemplate(templateId, template))
                        val list = loadedTemplateIds[pageId]
                            ?: ArrayList<String>().also { list ->
                                loadedTemplateIds[pageId] = list
                            }
                        list.add(templateId)
                        loadedTemplateIds[pageId] = list
                    }
                    E2eFlowReporter.reportExpressionFlow(itemStartTime, pageId, templateId, "templateLoading")
                    // For pages in preParsePageList, also hands the template to BridgeTaskRunnable
                    // on the shared executor.
                    if (preParseInBackground && pageId in preParsePageList) {
                        ThreadPoolProxy.executeOn(
                                BridgeTaskRunnable(pageId, template, templateId),
                                ExecutorHolder.executor)
                    }
                }

            }
            // Whole-page timing, reported with an empty template id.
            E2eFlowReporter.reportExpressionFlow(startTime, pageId, "", "pageTemplateLoading")
        }
    }

    /**
     * Asks the template server for the page's templates again; DynamoTemplateHelper sends it at
     * most once per its configured request gap, so a resume right after the last request sends
     * nothing.
     */
    @JvmStatic
    fun refreshTemplateIfNeed(pageId: String) {
        DynamoTemplateHelper.requestTemplate(pageId, null)
    }

    /** Loads the page from storage when none of its templates is in memory. */
    @JvmStatic
    fun loadTemplateIfNeed(pageId: String) {
        if (getTemplates(pageId).isEmpty()) {
            loadPageFromStorage(pageId)
        }
    }

    /**
     * Parses the page's templates of these ids that are not in memory yet and appends them, and
     * its navigation bar template when that id is new. An empty list and id add nothing.
     */
    @Synchronized
    fun addTemplate(pageId: String, templateIds: List<String>, navTemplateId: String?) {
        // Unlike loadTemplates, this replaces a navigation template already in memory whenever its
        // id changes.
        if (!navTemplateId.isNullOrEmpty() && memoryNavTemplateIds[pageId] != navTemplateId) {
            val template = DynamicEngine.parseTemplate(pageId, navTemplateId, pageStorage.getTemplateString(pageId, navTemplateId))
            if (template != null) {
                memoryNavTemplates[pageId] = HomeTemplate(navTemplateId, template)
                memoryNavTemplateIds[pageId] = navTemplateId
            }
        }
        if (templateIds.isEmpty()) {
            return
        }
        // Creates the page's list and id list when missing, so this works without a prior reset.
        val templates = memoryTemplates.getOrPut(pageId) { CopyOnWriteArrayList() }
        val loadedIds = loadedTemplateIds.getOrPut(pageId) { ArrayList() }
        // Only ids not yet recorded are parsed, and a failed parse is not recorded.
        templateIds.filterNot { it in loadedIds }.forEach { templateId ->
            val template = DynamicEngine.parseTemplate(pageId, templateId, pageStorage.getTemplateString(pageId, templateId))
            if (template != null) {
                templates.add(HomeTemplate(templateId, template))
                loadedIds.add(templateId)
            }
        }
    }

    // Java callers read the lock both as DynamicPageManager.lock and through INSTANCE.getLock().
    fun getLock(): Any = lock

    /** Drops (or, given one, replaces) the page data listener, under lock. */
    @JvmStatic
    fun clearListener(cb: GatewayCallback<JsonObject>?) {
        synchronized(lock) { callback = cb }
    }

    @JvmStatic
    fun setListener(cb: NativeHomeView.PageDataCallback) {
        // PageDataCallback is stored in the GatewayCallback field, under the same lock as
        // clearListener.
        synchronized(lock) { callback = cb }
    }

}
