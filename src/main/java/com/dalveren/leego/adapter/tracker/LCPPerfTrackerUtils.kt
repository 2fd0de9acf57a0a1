package com.dalveren.leego.adapter.tracker

import android.os.SystemClock
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.navigator.NavPage

/**
 * Largest-contentful-paint timing of the page being opened: trackLPageId starts a record, the
 * engine stages (bundle loaded, JS evaluated, root template set, data updates, network calls) are
 * stamped in milliseconds since that start, and the first image loaded after the root template is
 * set ends it; the record then goes to the host's tracker as a "dre_lcp" custom metric.
 */
object LCPPerfTrackerUtils {

    private const val EVENT_NAME = "dre_lcp"

    private var startTime: Long = 0L
    private var pageUrl: String? = null
    private var moduleName: String? = null
    private var dreVersion: String? = null
    private var dreVersionCode: Int = 0
    private var rootTemplateSet = false
    private var reported = true

    /** Each stage's time since the start of the page, by stage name. */
    private val stages: MutableMap<String, Long> = LinkedHashMap()

    /** Network time per url of the page, summed. */
    private val networkCosts: MutableMap<String, Long> = LinkedHashMap()

    @JvmStatic
    @Synchronized
    fun trackLPageId(page: NavPage?) {
        startTime = SystemClock.uptimeMillis()
        pageUrl = page?.url
        moduleName = page?.moduleName
        rootTemplateSet = false
        reported = false
        stages.clear()
        networkCosts.clear()
    }

    @JvmStatic
    @Synchronized
    fun trackModuleName(name: String?) {
        moduleName = name
    }

    @JvmStatic
    @Synchronized
    fun trackDREVersion(version: String?) {
        dreVersion = version
    }

    @JvmStatic
    @Synchronized
    fun trackDREVersionCode(versionCode: Int) {
        dreVersionCode = versionCode
    }

    @JvmStatic
    fun trackAssetLoadFinish() {
        stamp("assetLoadFinish")
    }

    @JvmStatic
    fun trackEvaluateJSFinish() {
        stamp("evaluateJSFinish")
    }

    @JvmStatic
    @Synchronized
    fun trackSetRootTemplateFinish() {
        stamp("setRootTemplateFinish")
        rootTemplateSet = true
    }

    @JvmStatic
    fun trackUpdateStart(pageId: Any?, ref: String?) {
        stamp("updateStart:$pageId:$ref")
    }

    @JvmStatic
    fun trackUpdateEnd(pageId: Any?, ref: String?) {
        stamp("updateEnd:$pageId:$ref")
    }

    @JvmStatic
    @Synchronized
    fun trackNetworkCosts(url: String?, cost: Long) {
        if (reported || url == null) {
            return
        }
        networkCosts[url] = (networkCosts[url] ?: 0L) + cost
    }

    /** The first image shown after the root template is set is the page's largest paint. */
    @JvmStatic
    fun trackImageLoaded() {
        val data: CustomReportData
        synchronized(this) {
            if (reported || !rootTemplateSet) {
                return
            }
            reported = true
            val now = SystemClock.uptimeMillis()
            data = CustomReportData(EVENT_NAME)
            data.dimension1 = moduleName ?: pageUrl
            data.dimension2 = "version=$dreVersion($dreVersionCode), stages=$stages, network=$networkCosts"
            data.value0 = now - startTime
            data.value1 = stages["setRootTemplateFinish"] ?: 0L
        }
        DREAdapter.getTrackerAdapter()?.reportCustomData(data)
    }

    @Synchronized
    private fun stamp(stage: String) {
        if (reported || stages.containsKey(stage)) {
            return
        }
        stages[stage] = SystemClock.uptimeMillis() - startTime
    }
}
