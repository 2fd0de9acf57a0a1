/*
 * Serves page templates and manifests from TemplateMemoryStorage, loading a page into memory when
 * needed. It also limits remote template requests per page, using the times in
 * DownloadManager2.downloadTimes and the configured templateRequestTimeGap. instance must be
 * assigned before requestTemplate or any DynamoTemplateProvider access, because both read it.
 */
package com.ixbevo.dynamo.template

import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.google.gson.JsonObject
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.download.DownloadManager2
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import com.ixbevo.dynamo.template.interv.TemplateBridge
import com.ixbevo.dynamo.template.storage.DynamoDiskStorageHelper
import com.ixbevo.dynamo.template.storage.StorageSaver
import com.ixbevo.dynamo.template.storage.TemplateMemoryStorage

// 1.获取页面的模板信息
// 2.提供请求模板的接口

object DynamoTemplateHelper {
    val storage = StorageSaver

    internal val downloadHelper = DownloadManager2

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     * DynamoTemplateProvider.instance reads this field on every access.
     */
    lateinit var instance: TemplateBridge


    fun getManifest(pageId: String): DynamoManifestModel? {
        // Loads the page only when no manifest is cached for it. The result is still null if
        // loading leaves no entry for that page.
        if ( TemplateMemoryStorage.manifestCache[pageId] == null){
            TemplateMemoryStorage.loadPageTemplates(pageId)
        }
        return TemplateMemoryStorage.manifestCache[pageId]
    }
    //将整个页面的模板load到单例数据中
    fun preloadPage(pageId: String) {
        (DynamoLog::info)("DynamoStorageHelper", "[$pageId][preloadPage].")
        TemplateMemoryStorage.loadPageTemplates(pageId)
    }
    /**
     * Loads each page's templates into memory and parses those of them that the page config lists
     * (page_template_info.template_list), in its order. onResult gets, per page id,
     * {loaded (the page has stored templates), the listed ids found, their HomeTemplates}, and
     * its answer is returned.
     */
    fun preload(
        pageIds: Array<String>,
        config: JsonObject,
        onResult: (MutableMap<String, Array<Any?>>) -> MutableMap<String, Array<Any?>>?
    ): MutableMap<String, Array<Any?>>? {
        // If the object or array is missing, the list is empty, and then every page reports empty
        // ids and templates. runCatching drops entries that cannot be read as strings.
        val listed = config.getAsJsonObject("page_template_info")?.getAsJsonArray("template_list")
            ?.mapNotNull { runCatching { it.asString }.getOrNull() } ?: emptyList()
        val pageResult = mutableMapOf<String, Array<Any?>>()
        for (pageId in pageIds) {
            preloadPage(pageId)
            // The return value is the page's stored key-to-text map, used both for lookups and for
            // the "loaded" flag.
            val stored = TemplateMemoryStorage.loadPageTemplates(pageId)
            // Template texts are stored under keys built from the page's current md5 and the
            // template id. That md5 is itself stored under a key built with an empty prefix.
            val md5 = stored[DynamoDiskStorageHelper.composeKey("", "template_md5_key")] ?: ""
            val ids = ArrayList<String>()
            val templates = ArrayList<HomeTemplate>()
            for (templateId in listed) {
                // Listed ids with no stored text are skipped, and so are those whose parse returns
                // null. This keeps ids and templates aligned index by index.
                val text = stored[DynamoDiskStorageHelper.composeKey(md5, templateId)] ?: continue
                DynamicEngine.parseTemplate(pageId, templateId, text)?.let {
                    ids.add(templateId)
                    templates.add(HomeTemplate(templateId, it))
                }
            }
            pageResult[pageId] = arrayOf(stored.isNotEmpty(), ids, templates)
        }
        return onResult(pageResult)
    }

    //将整个页面的数据在内存中删除并重新加载
    fun removePage(pageId: String) {
        // The memory entry is removed first, so the reload does not start from this page's old
        // in-memory data.
        TemplateMemoryStorage.memoryMap.remove(pageId)
        TemplateMemoryStorage.loadPageTemplates(pageId)
    }

    @JvmStatic
    fun requestTemplate(pageId: String, flowId: String?){
        val curTime = System.currentTimeMillis()
        // A page that was never requested falls back to 0. For example, with a gap of 5000 ms and
        // a last request at 10000, a call at 14000 (gap 4000) is skipped and one at 15001 is sent.
        val lastTime = downloadHelper.downloadTimes[pageId] ?: 0L
        (DynamoLog::info)("DynamoDownloadHelper", "requestTemplate pageId,curTime=$curTime,lastTime=$lastTime")
        val timeGap = curTime - lastTime
        val templateReqTimeGap = DynamoTemplateProvider.instance.getTemplateDownloadConfig().templateRequestTimeGap
        (DynamoLog::debug)("DynamoDownloadHelper", "getTemplateRequestLimit =$templateReqTimeGap")
        if(timeGap > templateReqTimeGap){
            downloadHelper.requestTemplateList(2,flowId, listOf(pageId))
            // The time is recorded only when a request is actually sent, so skipped calls do not
            // push the window forward.
            downloadHelper.downloadTimes[pageId] = System.currentTimeMillis()
        }
    }

}
