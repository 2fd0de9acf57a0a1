/*
 * Copies per-URL tracking values into an ImageInfo2 record and its ExtraInfo, stamps the record
 * with page context, and resolves module APIs registered with Spear. reportInfo reads several
 * lookups keyed by the image URL and removes most of the entries it reads, so each value is
 * reported once and a second call for the same URL finds them gone. fillPageInfo is meant for
 * fresh records and resolveSafe backs both it and the collector's lazily resolved modules.
 */
package com.dalveren.glide.monitor.collector

import android.text.TextUtils
import com.bumptech.glide.i
import com.bumptech.glide.m
import com.bumptech.glide.q
import com.dalveren.app.util.imagerescale.ImageTrackingRecorder
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.core.imageloader.ExtraKey
import com.dalveren.glide.monitor.MonitorKeys
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import java.net.MalformedURLException
import java.net.URL

/**
 * Throws MalformedURLException when imageURL is non-empty but cannot be parsed by URL.
 */
@Throws(MalformedURLException::class)
fun ImageInfo2.reportInfo(extraInfo: ExtraInfo?) {
    val url = imageURL

    i.a()
    // An absent URL gives an empty string, which still passes the null check below and is written
    // as the source id.
    val sourceId = if (i.o.containsKey(url)) i.o[url] else ""
    if (sourceId != null) {
        i.a()
        extraInfo?.set(ExtraKey("imagekit_source_id", null), sourceId)
    }
    // default image info
    var cacheRetrieveTime = -1L
    // This entry is consumed; without it the time stays -1 and the defaultImageID keys are
    // skipped, while a stored 0 still passes the >= 0 test.
    if (i.p.containsKey(url)) {
        cacheRetrieveTime = i.p[url]!!
        i.p.remove(url)
    }
    if (cacheRetrieveTime >= 0L) {
        i.a()
        extraInfo?.set(ExtraKey("defaultImageID", null), m.b(imageURL))
        extraInfo?.set(ExtraKey("defaultImageIDCacheRetrieveTime", null), cacheRetrieveTime)
    }
    // sourceId v2
    val recorder = q.a_2.a.b as ImageTrackingRecorder
    // Any failure inside removeSourceId becomes null, which leaves the v2 key unset instead of
    // aborting the report.
    val sourceIdV2 = try {
        recorder.removeSourceId(url)
    } catch (e: Throwable) {
        null
    }
    if (sourceIdV2 != null) {
        extraInfo?.set(ExtraKey("imagekit_source_id_v2", null), sourceIdV2)
    }
    // image process size cost
    var startTime = -1L
    var endTime = -1L
    if (i.m.containsKey(url)) {
        startTime = i.m[url]!!
        i.m.remove(url)
    }
    if (i.n.containsKey(url)) {
        endTime = i.n[url]!!
        i.n.remove(url)
    }
    val processSizeCost = endTime - startTime
    i.a()
    // Both times must be positive and ordered: start 1000 and end 1250 give 250, while a missing
    // side (-1), a stored 0 or end < start all report 0.
    if (startTime > 0 && endTime > 0 && endTime >= startTime) {
        extraInfo?.set(ExtraKey("processSizeCost", null), processSizeCost)
    } else {
        extraInfo?.set(ExtraKey("processSizeCost", null), 0)
    }
    // individual domain
    if (!TextUtils.isEmpty(url)) {
        // URL parsing is the only step here that can throw, and it is declared through @Throws to
        // the caller.
        URL(url).host?.let {
            if (!TextUtils.isEmpty(it)) {
                i.f.add(it)
                extraInfo?.set(ExtraKey("individualDomain", null), i.f.size)
            }
        }
    }
    // device info
    if (!TextUtils.isEmpty(i.l)) {
        extraInfo?.set(ExtraKey("deviceInfo", null), i.l)
    }

    // The five named keys become record fields defaulting to "". Every other key that has a
    // default is then serialized together with all written values, and on a key clash the written
    // value wins because the right-hand map of + overrides. When serialization returns null, "{}"
    // is stored.
    extraInfo?.let { info ->
        moduleName = info[MonitorKeys.moduleNameKey] ?: ""
        pageName = info[MonitorKeys.pageNameKey] ?: ""
        componentName = info[MonitorKeys.componentNameKey] ?: ""
        xmlFileName = info[MonitorKeys.xmlFileNameKey] ?: ""
        imageSourceName = info[MonitorKeys.imageSourceNameKey] ?: ""

        requestExtraInfo = SafeGson.toJsonSafely(
            HashMap(
                info.values
                    .filter {
                        it.key.hasDefault &&
                            it.key != MonitorKeys.moduleNameKey &&
                            it.key != MonitorKeys.pageNameKey &&
                            it.key != MonitorKeys.componentNameKey &&
                            it.key != MonitorKeys.xmlFileNameKey &&
                            it.key != MonitorKeys.imageSourceNameKey
                    }
                    .map { it.key.key to it.value }.toMap() +
                    info.writeValues.map { it.key.key to it.value }.toMap(),
            ),
        ) ?: "{}"
    }
}

/**
 * Stamps a record with the active page id, a fixed "Native" business type and a background-decode
 * flag of 1.
 */
fun ImageInfo2.fillPageInfo() {
    backgroundDecode = 1
    pageId = PageTrackerRegistry.getActiveTracker().pageId
    businessType = "Native"

    val isPageLoading =
        resolveSafe(LcpModuleApi::class.java)?.isInPageLoading()

    // When LcpModuleApi cannot be resolved the value is null, so the string "null" is stored.
    this.isPageLoading = isPageLoading.toString()

    // -1 is used when no current size is available, so the record then holds -1.0.
    val imageMapLimit = com.chinanetcenter.wcs.android.entity.c.e_3?.getCurrentSize() ?: -1L
    currentTotalImageMemoryCacheSize = imageMapLimit.toDouble()
}

/**
 * Looks up a module API registered with Spear; in debug mode a missing module is an error,
 * otherwise null is returned.
 */
internal fun <T : Any> resolveSafe(clazz: Class<T>): T? {
    val found: Any? = try {
        SpearRegistry.resolve(clazz)
    } catch (e: Throwable) {
        null
    }
    // A registered instance is returned first; factories are only tried when resolve fails or
    // returns null.
    if (found != null) {
        return clazz.cast(found)
    }
    // In debug builds a missing or wrongly typed factory result throws, and a factory exception
    // propagates; in release builds every such failure returns null.
    return if (AppContext.isDebuggable) {
        val created = SpearRegistry.factories[clazz]?.invoke()
        if (clazz.isInstance(created)) {
            clazz.cast(created)
        } else {
            throw RuntimeException(
                "get ${clazz.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector",
            )
        }
    } else {
        try {
            val created = SpearRegistry.factories[clazz]?.invoke()
            if (clazz.isInstance(created)) clazz.cast(created) else null
        } catch (e: Throwable) {
            null
        }
    }
}
