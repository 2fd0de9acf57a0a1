/*
 * Implements the host side of a TemplateBridge. It downloads template files on an IO coroutine,
 * requests template lists and page data over the gateway, persists parsed page modules and reports
 * start, duration and error metrics. requestTemplateData records a pageId_version key in
 * pendingKeys to refuse duplicates, then passes a TemplateRequestCallback, given this instance and
 * that key, to the page loader. saveTemplate takes the flow's data out of templateDataByFlowId and
 * stores it; for the home page it also reloads the page and posts a refresh. Every metric carries
 * release_platform=dynamo, a version and a network label mapped from the connectivity code.
 */
package com.dalveren.app.dynamic.template

import android.os.SystemClock
import app.text.SpanTextFormatter
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.core.AdditionalInfo
import com.dalveren.app.dynamic.core.DynamicPageInfo
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.util.file.downloadFile
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamo.template.DynamoTemplateConfig
import com.ixbevo.dynamo.template.DynamoTemplateHelper
import com.ixbevo.dynamo.template.interv.DownloadCallback
import com.ixbevo.dynamo.template.download.TemplateDataCallback
import com.ixbevo.dynamo.template.download.TemplateListCallback
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadRequest
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadResponse
import com.ixbevo.dynamo.template.interv.TemplateBridge
import com.ixbevo.network.gateway.api.GatewayRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DynamoTemplateImpl : TemplateBridge {
    /**
     * Keys of the form pageId_version for data requests in flight. requestTemplateData adds a key
     * and rejects any request whose key is already present; in this class the key is removed only
     * on the unsupported-login path.
     */
    @JvmField internal val pendingKeys = ConcurrentLinkedDeque<String>()

    /**
     * Page data keyed by flow id. saveTemplate removes an entry when it uses it, so a second save
     * for the same flow finds null and logs an error.
     */
    @JvmField internal val templateDataByFlowId = ConcurrentHashMap<String, String>()

    /**
     * Built once per instance from the app-level DynamoTemplateConfig values. The fully qualified
     * names keep them apart from the library's DynamoTemplateConfig class of the same name, which
     * is the one constructed below.
     */
    private val downloadConfig = run {
        val enableUseDynamoDownload =
            com.dalveren.app.dynamic.template.DynamoTemplateConfig.enableUseDynamoDownload
        val downloadRetryCount = com.dalveren.app.dynamic.template.DynamoTemplateConfig.templateDownloadRetryCount
        val downloadTimeoutLimit = com.dalveren.app.dynamic.template.DynamoTemplateConfig.templateDownloadTimeoutLimit
        val downloadCheckInterval = com.dalveren.app.dynamic.template.DynamoTemplateConfig.checkInterval
        // The arguments are positional: retry count, timeout, check interval, then the enable
        // flag.
        DynamoTemplateConfig(downloadRetryCount, downloadTimeoutLimit, downloadCheckInterval, enableUseDynamoDownload)
    }

    /**
     * Returns at once. The download runs on Dispatchers.IO in GlobalScope, so no caller's scope
     * cancels it. Progress reaches downloadCallback through ProgressListenerAdapter, and flowId is
     * used only in the log.
     */
    override fun download(
        flowId: String,
        url: String,
        filePath: String,
        fileName: String,
        md5: String,
        timeOut: Int,
        retryCount: Int,
        downloadCallback: DownloadCallback,
    ) {
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId downloadFile")
        val listener = ProgressListenerAdapter(downloadCallback)
        GlobalScope.launch(Dispatchers.IO) {
            // downloadFile takes its arguments in a different order from this method's parameters:
            // timeout, path, listener, url, name, retries, then md5.
            downloadFile(
                timeOut,
                filePath,
                listener,
                url,
                fileName,
                retryCount,
                md5
            )
        }

    }

    /**
     * Here flowId doubles as the flow's start mark on the SystemClock.elapsedRealtime clock. The
     * reported duration is the current elapsedRealtime minus flowId, in milliseconds.
     */
    override fun reportProgress(
        flowId: Long,
        pageId: String,
        trigger: String,
        version: String,
    ) {
        // A zero or negative id cannot be a start mark, so no metric is sent.
        if (flowId <= 0L) return
        //单次执行流程（从触发到下载完成）
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // For example, flowId 10000 reported when elapsedRealtime is 12500 gives a cost of 2500
        // ms.
        val cost = elapsedRealtime - flowId
        val labelMap = SpanTextFormatter.buildParams("name", trigger, "page_id", pageId)
        labelMap.put("version", version)
        labelMap.put("release_platform", "dynamo")
        // Connectivity codes 2 and 5 to 8 map to named networks, and anything else maps to
        // UNKNOWN. logEvent and startDownloadTemplate repeat this same mapping, so any change must
        // be made in all three places.
        labelMap.put(
            "type",
            when (NetworkStatus.getConnectivityType()) {
                2 -> "WIFI"
                5 -> "2G"
                6 -> "3G"
                7 -> "4G"
                8 -> "5G"
                else -> "UNKNOWN"
            }
        )
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                "n_template_download_duration",
                cost,
                labelMap
            )
        )
    }

    /**
     * Counts one failure under n_template_download_error_total. It uses the same labels as
     * reportProgress plus the error code, and it writes no log line.
     */
    override fun logEvent(pageId: String, trigger: String, version: String, errorCode: String) {
        //失败事件统计
        val labelMap = SpanTextFormatter.buildParams("name", trigger, "page_id", pageId)
        labelMap.put("version", version)
        labelMap.put("release_platform", "dynamo")
        labelMap.put(
            "type",
            when (NetworkStatus.getConnectivityType()) {
                2 -> "WIFI"
                5 -> "2G"
                6 -> "3G"
                7 -> "4G"
                8 -> "5G"
                else -> "UNKNOWN"
            }
        )
        labelMap.put("code", errorCode)
        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(
                labelMap,
                "n_template_download_error_total",
            )
        )
    }

    /**
     * Parses the flow's data with DynamicPageManager.parsePageModule. It then persists the
     * template ids, the navigation bar template id and the cacheable templates for pageId.
     */
    override fun saveTemplate(status: Int, flowId: String, pageId: String) {
        // Every download is of requestTemplate's type 2: one of the home page reloads it. Evaluated
        // before the flow's data is consumed, so the home refresh below also runs when no data was found.
        val isHomePage = status == 2 && pageId == NativeHomeRefreshManager.getHomePageId()
        val data = templateDataByFlowId.remove(flowId)
        if (data == null) {
            Logger2.error("SppDynamoTemplateImpl", "flowId=$flowId onTemplateDownloadEnd templateData is null")
        } else {
            //存储模版数据
            val pageModuleInfo = DynamicPageManager.parsePageModule(data)
            val templateIds = pageModuleInfo.templateIds
            val bizData = pageModuleInfo.bizData
            val cacheableTemplates = pageModuleInfo.cacheableTemplates
            val navigationBarTemplateId = pageModuleInfo.navigationBarTemplateId
            // Nothing is written unless all three parts are non-empty. Otherwise storage keeps
            // whatever it held for the page before.
            if (templateIds.isNotEmpty() && bizData.size() > 0
                && cacheableTemplates.size() > 0
            ) {
                val pageStorage = DynamicPageManager.pageStorage
                pageStorage.saveTemplateIdList(pageId, templateIds)
                pageStorage.saveNavigationBarTemplateId(pageId, navigationBarTemplateId)
                // The biz data slot receives the cacheable templates as their toString() form.
                pageStorage.saveBizData(pageId, cacheableTemplates.toString())
            }
        }

        if (isHomePage) {
            // This runs even when no data was found above, so the page is reloaded from whatever
            // storage already held.
            DynamoTemplateHelper.removePage(pageId) //更新完成后移除缓存数据
            DynamicPageManager.loadPageFromStorage(pageId) //加载templateData数据
            NativeHomeRefreshManager.postRefreshEvent() //刷新首页
        }
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId onTemplateDownloadEnd")
    }

    /**
     * Counts a download start under n_template_download_start_total. Unlike the other metrics, its
     * name label is the fixed string startDownload rather than a trigger.
     */
    override fun startDownloadTemplate(flowId: String, pageId: String, version: String) {
        val labelMap =
            SpanTextFormatter.buildParams("name", "startDownload", "page_id", pageId)
        labelMap.put("release_platform", "dynamo")
        labelMap.put("version", version)
        labelMap.put(
            "type",
            when (NetworkStatus.getConnectivityType()) {
                2 -> "WIFI"
                5 -> "2G"
                6 -> "3G"
                7 -> "4G"
                8 -> "5G"
                else -> "UNKNOWN"
            }
        )
        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(
                labelMap,
                "n_template_download_start_total"
            )
        )
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId onTemplateDownloadStart")
    }

    /**
     * POSTs the request body, which the type allows to be null, to the page template list path.
     * The typed response is adapted to callback through TemplateResultCallbackAdapter, and flowId
     * is only logged.
     */
    override fun requestTemplateInfo(
        flowId: String,
        data: TemplateDownloadRequest?,
        callback: TemplateListCallback,
    ) {
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId sendRequest")
        //请求模版列表
        val request = GatewayRequest.Builder<TemplateDownloadResponse>()
            .body(data)
            .method("POST")
            .path("/spp/app/page_template_list")
            .responseClass(TemplateDownloadResponse::class.java)
            .build()
        GatewayDispatcher.getInstance()
            .send(TemplateResultCallbackAdapter(callback), request)
    }

    /**
     * Loads a page's config at a given template version through DynamicPageManager.coreManager,
     * with results going to a TemplateRequestCallback that wraps callback. For example, two
     * requests for page home at version 1.2 share the key home_1.2, so the second gets
     * callback(false, 7004) while the first is pending.
     */
    override fun requestTemplateData(
        flowId: String,
        pageId: String,
        version: String,
        versionCode: Int,
        extra: String?,
        callback: TemplateDataCallback,
    ) {
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId requestTemplateData pageId=$pageId")
        val key = pageId + "_" + version
        //防止多次重复的请求
        if (pendingKeys.contains(key)) {
            callback.invoke(false, 7004)
            Logger2.info("SppDynamoTemplateImpl", "requestTemplateData has contains key =$key")
            return
        }
        Logger2.info("SppDynamoTemplateImpl", "requestTemplateData add key =$key")
        // The key is added before the login check, so the early return below must remove it again.
        pendingKeys.add(key)

        //请求模版产物
        val callbackFlow = TemplateRequestCallback(flowId, this, key, callback)
        // On this path the callback is never invoked, so the caller gets no result at all, only a
        // released key.
        if (!SppAuthManager2.hasSupportedLoginStatus()) {
            Logger2.info("SppDynamicPageManager", "[requestPageModule]----> returned. not support guest mode or not login yet.")
            pendingKeys.remove(key)
            return
        }
        val additionalInfo = DynamicPageInfo()
        additionalInfo.pageId = pageId
        // The current time is formatted in the device's default zone, whatever the variable name
        // says. The replace strips any GMT text from the formatted offset before the value is sent
        // as additional info.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val utcTimeZone = TimeZone.getDefault()
        format.timeZone = utcTimeZone
        val temp = format.format(Date())
        additionalInfo.additionalInfo = AdditionalInfo(
            temp.replace("GMT", "", false),
            extra ?: ""
        )
        // The request is marked as not coming from a refresh notice and carries the version and
        // version code that were asked for.
        additionalInfo.notiRefresh = false
        additionalInfo.templateVersion = version
        additionalInfo.templateVersionCode = versionCode
        DynamicPageManager.coreManager.loadPageConfig(
            additionalInfo,
            callbackFlow
        )
    }

    /**
     * The host version given to the library is DynamicPageManager's uid hash.
     */
    override fun getHostVersion(): String {
        return DynamicPageManager.getUidHash()
    }

    override fun getTemplateDownloadConfig(): DynamoTemplateConfig {
        return downloadConfig
    }

    /**
     * Each call builds a new TemplateDataStore for id, and that constructor throws if the data
     * store factory is not set.
     */
    override fun getTemplateStorage(id: String): TemplateDataStore {
        return TemplateDataStore(id)
    }

    /**
     * Only logs the error; failures are counted in logEvent.
     */
    override fun reportError(flowId: String) {
        Logger2.info("SppDynamoTemplateImpl", "flowId=$flowId onTemplateDownloadError")
    }
}
