/*
 * Turns JavaScript errors into reports for the tracker adapter, gated by the APMS flag.
 * reportGlobalNativeException builds an error record from a native exception and parks it in an
 * in-memory cache under a timestamp key, which it returns. reportBreadcrumbs later finds that key,
 * attaches breadcrumbs and tags, posts the record and drops it, while sendCachedJSErrorItems
 * flushes whatever is left. reportJSException instead parses a ready-made error JSON and posts it
 * at once. Posting is scheduled on the DreLinkTracking runnable, and failures in the report
 * methods go to the exception callback registered under the default namespace key rather than
 * being thrown, except in reportJSErrorVersionInfo.
 */
package com.dalveren.leego.adapter.tracker

import android.text.TextUtils
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.js.core.exception.JSException
import com.dalveren.leego.js.core.util.HMGsonUtil
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JSErrorTrackerUtils {

    /**
     * Off by default, so reportJSException, reportGlobalNativeException, reportBreadcrumbs and
     * reportJSErrorStatsInfo do nothing until setTrackerAPMSEnable(true) is called;
     * sendCachedJSErrorItems does not check it.
     */
    private var enableAPMSTracker = false

    /**
     * On by default; it is only stored and read here, and nothing in this object branches on it.
     */
    private var enableGrafanaTracker = true

    /**
     * extractErrorMsg keeps the text between the first occurrence of this key and the first
     * occurrence of the end key below.
     */
    private const val STACK_TRACE_EXTRACT_REASON_START_KEY = "TypeError: "

    private const val STACK_TRACE_EXTRACT_REASON_END_KEY = " at "

    /**
     * Prepended, followed by two spaces, to every message that extractErrorMsg manages to extract.
     */
    private const val STACK_TRACE_EXTRACT_PREFIX_NAME = "Non-fatal Exception: com.dalveren.leego.js.core.exception.JSException: "

    /**
     * Used as error_name for every record built by reportGlobalNativeException.
     */
    private const val GLOBAL_JS_ERROR_NAME = "GlobalError"

    /**
     * Module file names whose absolute path prefixes removePathPrefix strips from stack frames;
     * the .js pass runs first, then the .hbc pass.
     */
    private const val STACK_FILTER_KEY_SEARCH_MODULE_JS = "searchModule.js"

    private const val STACK_FILTER_KEY_SEARCH_MODULE_HBC = "searchModule.hbc"

    /**
     * Level passed with items posted from the cache by reportBreadcrumbs and
     * sendCachedJSErrorItems.
     */
    private const val STACK_FILTER_KEY_ERROR_LEVEL = "error"

    const val EMITTER_JS_EMITTER_MODULE_NAME = "DREEventEmitter"

    const val EMITTER_JS_EMITTER_METHOD_NAME = "emit"

    const val EMITTER_JS_EMITTER_PARAS_NAME = "getBreadcrumbs"

    /**
     * Holds global errors between reportGlobalNativeException and their breadcrumbs. Keys are
     * millisecond timestamps, so two reports in the same millisecond share a key and the later one
     * replaces the earlier.
     */
    private var mLocalCacheError: ConcurrentHashMap<String, DREJSErrorData> = ConcurrentHashMap()

    /**
     * The flag accessors synchronize on this object, so a flag change is visible to report calls
     * on other threads.
     */
    @Synchronized
    fun setTrackerAPMSEnable(enableAPMSTracker: Boolean) {
        this.enableAPMSTracker = enableAPMSTracker
    }

    @Synchronized
    fun isTrackerAPMSEnable(): Boolean {
        return enableAPMSTracker
    }

    @Synchronized
    fun setTrackerGafanaEnable(enableGrafanaTracker: Boolean) {
        this.enableGrafanaTracker = enableGrafanaTracker
    }

    @Synchronized
    fun isTrackerGafanaEnable(): Boolean {
        return enableGrafanaTracker
    }

    /**
     * Failures go to the default-namespace exception callback; a Throwable that is not an
     * Exception is wrapped in one first.
     */
    private fun saveTrackItem(key: String, dreData: DREJSErrorData) {
        try {
            mLocalCacheError ?: return
            mLocalCacheError[key] = dreData
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    private fun getTrackItem(key: String): DREJSErrorData? {
        try {
            return mLocalCacheError?.get(key)
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
        return null
    }

    private fun clearTrackItem(key: String) {
        try {
            // A missing key is a no-op, so clearing the same key twice does nothing the second
            // time.
            if (mLocalCacheError[key] != null) {
                mLocalCacheError.remove(key)
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    /**
     * Only schedules the report and returns at once. The adapter call happens later on the
     * tracking runnable; missing version fields are sent as empty strings, and a null body is sent
     * as an empty string.
     */
    fun postDREJSError(bodyInfo: String?, commonInfo: String?, level: String) {
        try {
            // Reports on the tracking thread; version fields come from the common info JSON
            DreLinkTracking.postRunnable {
                try {
                    // An unparseable commonInfo throws here, so that report is dropped after the
                    // callback is notified.
                    val json = JSONObject(commonInfo)
                    DREAdapter.getTrackerAdapter()?.reportJSErrorInfo(
                        bodyInfo ?: "",
                        json.optString("dre_bundle_version", ""),
                        json.optString("dre_bundle_name", ""),
                        json.optString("dre_engine_version", ""),
                        level
                    )
                } catch (t: Throwable) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                        it.onException(t as? Exception ?: Exception(t))
                    }
                }
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    /**
     * The posted step of postDREStatsInfo: reports the bundle and engine versions of the common
     * info JSON to the tracker adapter (unparseable JSON throws).
     */
    @JvmStatic
    fun reportJSErrorVersionInfo(commonInfo: String?) {
        // Unlike postDREStatsInfo, this runs on the caller's thread with no catch, so a parse
        // failure propagates to the caller.
        val json = JSONObject(commonInfo)
        DREAdapter.getTrackerAdapter()?.reportJSErrorVersionInfo(
            json.optString("dre_bundle_version", ""),
            json.optString("dre_bundle_name", ""),
            json.optString("dre_engine_version", "")
        )
    }

    private fun postDREStatsInfo(commonInfo: String?) {
        try {
            // The runnable catches its own failures; the outer catch only covers scheduling it.
            DreLinkTracking.postRunnable {
                try {
                    val json = JSONObject(commonInfo)
                    DREAdapter.getTrackerAdapter()?.reportJSErrorVersionInfo(
                        json.optString("dre_bundle_version", ""),
                        json.optString("dre_bundle_name", ""),
                        json.optString("dre_engine_version", "")
                    )
                } catch (t: Throwable) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                        it.onException(t as? Exception ?: Exception(t))
                    }
                }
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    /**
     * Returns null when the JSON cannot be parsed, after notifying the callback;
     * parseBreadCrumbFromJson follows the same contract for breadcrumb lists.
     */
    private fun parseTagsFromJson(tagsInJson: String?): HashMap<String, String>? {
        try {
            return HMGsonUtil.fromJson<HashMap<String, String>>(
                tagsInJson,
                TagsMapTypeToken().getType()
            )
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
        return null
    }

    private fun parseBreadCrumbFromJson(breadcrumbsJson: String): ArrayList<BreadCrumb>? {
        try {
            return HMGsonUtil.fromJson<ArrayList<BreadCrumb>>(
                breadcrumbsJson,
                BreadCrumbListTypeToken().getType()
            )
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
        return null
    }

    /**
     * Unlike the parse helpers, a malformed errorInfo throws here and is handled by
     * reportJSException; a null breadcrumbs string leaves breadcrumbs null.
     */
    private fun buildReportData(errorInfo: String, breadcrumbs: String?, tags: String?): DREJSErrorData {
        val dreJsErrorData = HMGsonUtil.fromJson(errorInfo, DREJSErrorData::class.java)
        dreJsErrorData.breadcrumbs = breadcrumbs?.let { parseBreadCrumbFromJson(it) }
        return dreJsErrorData
    }

    /**
     * The controller's fields and the current time overwrite whatever the error JSON carried. The
     * record is posted only when level() returns non-null; otherwise nothing is sent.
     */
    fun reportJSException(errorInfo: String, breadcrumbs: String, jsErrorReportData: JSErrorTrackerController?) {
        try {
            if (!isTrackerAPMSEnable()) {
                return
            }
            buildReportData(errorInfo, breadcrumbs, null).let {
                it.dre_build_id = jsErrorReportData?.dre_build_id
                it.timestamp = System.currentTimeMillis().toString()
                it.package_name = jsErrorReportData?.package_name
                it.page_id = jsErrorReportData?.page_id
                it.level()?.let { level ->
                    postDREJSError(HMGsonUtil.toJson(it), jsErrorReportData?.getCommonInfo(), level)
                }
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    // Strips the absolute path in front of the given module file name in stack frames
    private fun removePathPrefix(str: String?, type: String) : String? {
        // Example: with type searchModule.js, the frame (/data/app/x/searchModule.js:12:34)
        // becomes (searchModule.js:12:34). The lookbehind keeps the opening parenthesis or space,
        // and $2 restores the line and column part. A null input returns null.
        val regex = Regex("(?<=\\(|\\s)\\/.*?($type)(:\\d+:\\d+\\))")
        return str?.replace(regex, "$type$2")
    }

    /**
     * Caches the record instead of posting it, and returns its cache key for a later
     * reportBreadcrumbs call. Returns an empty string when the flag is off or building fails.
     */
    fun reportGlobalNativeException(e: java.lang.Exception?, jsErrorReportData: JSErrorTrackerController?): String {
        try {
            if (!isTrackerAPMSEnable()) {
                return ""
            }
            val errorName = GLOBAL_JS_ERROR_NAME
            // A JSException's own message is used when it is non-empty; otherwise the reason is
            // cut out of the exception message text.
            val errorMsg = if (e is JSException) {
                if (e.getErrMsg().isEmpty()) {
                    extractErrorMsg(e.message)
                } else {
                    e.getErrMsg()
                }
            } else {
                extractErrorMsg(e?.message)
            }
            // The stack is the exception message itself, stripped of absolute paths in front of
            // the .js module name and then the .hbc module name.
            val fixedStack = removePathPrefix(e?.message, STACK_FILTER_KEY_SEARCH_MODULE_JS)
            val key = System.currentTimeMillis().toString()
            DREJSErrorData.Builder().apply {
                dre_build_id(jsErrorReportData?.dre_build_id)
                error_name(errorName)
                error_message(errorMsg)
                error_stack(removePathPrefix(fixedStack, STACK_FILTER_KEY_SEARCH_MODULE_HBC))
                timestamp(System.currentTimeMillis().toString())
                trace_id("")
                package_name(jsErrorReportData?.package_name)
                page_id(jsErrorReportData?.page_id)
            }.build().let {
                saveTrackItem(key, it)
                return key
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
            return ""
        }
    }

    fun reportBreadcrumbs(eventId: String, breadcrumbs: String, tags: String?, jsErrorReportData: JSErrorTrackerController?) {
        try {
            if (!isTrackerAPMSEnable()) {
                return
            }
            // An unknown or already-sent eventId ends here without posting.
            val item = getTrackItem(eventId) ?: return
            // The parsed breadcrumbs and tags replace the cached values; a parse failure stores
            // null.
            item?.breadcrumbs = parseBreadCrumbFromJson(breadcrumbs)
            item?.data_field = parseTagsFromJson(tags)
            postDREJSError(HMGsonUtil.toJson(item), jsErrorReportData?.getCommonInfo(), STACK_FILTER_KEY_ERROR_LEVEL)
            // The item is cleared only after posting is scheduled, so a throw before this point
            // leaves it cached for sendCachedJSErrorItems.
            clearTrackItem(eventId)
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    /**
     * Every cached item is posted at level "error" and removed from the cache.
     */
    fun sendCachedJSErrorItems(jsErrorReportData: JSErrorTrackerController?) {
        try {
            // The ConcurrentHashMap key view allows removal while iterating. remove returns null
            // for a key another caller has already taken, so that key is skipped.
            mLocalCacheError.keys.forEach {
                mLocalCacheError.remove(it)?.let { item ->
                    postDREJSError(HMGsonUtil.toJson(item), jsErrorReportData?.getCommonInfo(), STACK_FILTER_KEY_ERROR_LEVEL)
                }
            }
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }

    /**
     * Example: "TypeError: x is undefined at foo" gives prefix index 0, prefix length 11 and end
     * index 25, so the reason is "x is undefined". A missing key, or an end key that comes before
     * the reason starts, yields an empty string.
     */
    private fun extractErrorMsg(errorMsg: String?): String {
        if (TextUtils.isEmpty(errorMsg)) {
            return ""
        }
        val prefixIndex = errorMsg?.indexOf(STACK_TRACE_EXTRACT_REASON_START_KEY) ?: -1
        val suffixIndex = errorMsg?.indexOf(STACK_TRACE_EXTRACT_REASON_END_KEY) ?: -1
        val totalSize = errorMsg?.length ?: 0
        val prefixLength = STACK_TRACE_EXTRACT_REASON_START_KEY.length
        if (prefixIndex < 0 || suffixIndex < 0 || prefixIndex + prefixLength > totalSize
            || suffixIndex > totalSize || prefixIndex + prefixLength > suffixIndex
        ) {
            return ""
        } else {
            return STACK_TRACE_EXTRACT_PREFIX_NAME + "  " + errorMsg?.substring(
                prefixIndex + prefixLength,
                suffixIndex
            )
        }
    }

    /**
     * Only the version fields are sent, through postDREStatsInfo on the tracking runnable.
     */
    fun reportJSErrorStatsInfo(jsErrorReportData: JSErrorTrackerController?) {
        try {
            if (!isTrackerAPMSEnable()) {
                return
            }
            postDREStatsInfo(jsErrorReportData?.getCommonInfo())
        } catch (t: Throwable) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.let {
                it.onException(t as? Exception ?: Exception(t))
            }
        }
    }
}
