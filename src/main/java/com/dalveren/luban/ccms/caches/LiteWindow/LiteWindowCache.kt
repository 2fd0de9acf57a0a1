/*
 * Flattens a CcmsApmConfig.LiteWindow into CacheHelper entries and reads it back, using one
 * prefix-plus-key scheme for every field. Each int, long and boolean field takes one entry. The
 * four string lists and the Int list of OS versions each take a count entry under prefix plus key,
 * and one entry per element under prefix, underscore, key, underscore, index. load and save must
 * agree on the prefix and on this layout. The order in which fields are handled does not change
 * any key.
 */
package com.dalveren.luban.ccms.caches.LiteWindow

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LiteWindowCache {

    val sampleRate = "LiteWindow_sampleRate"
    val sampleWhiteList = "LiteWindow_sampleWhiteList"
    val enable = "LiteWindow_enable"
    val osVersions = "LiteWindow_osVersions"
    val brandBlackList = "LiteWindow_brandBlackList"
    val modelBlackList = "LiteWindow_modelBlackList"
    val delayShow = "LiteWindow_delayShow"
    val alive = "LiteWindow_alive"
    val interval = "LiteWindow_interval"
    val maxShowTimes = "LiteWindow_maxShowTimes"
    val maxClickTimes = "LiteWindow_maxClickTimes"
    val onRestart = "LiteWindow_onRestart"
    val pageIds = "LiteWindow_pageIds"
    val extraSampleRate = "LiteWindow_extraSampleRate"
    val extraMaxSize = "LiteWindow_extraMaxSize"

    /**
     * Every decode gets the field's value from a freshly built LiteWindow as its default, and a
     * null result falls back to 0, 0L or false. All five lists come back as non-null ArrayLists. A
     * list is empty when its count entry is missing, zero or negative.
     */
    fun load(prefix: String = ""): CcmsApmConfig.LiteWindow {
        val liteWindow = CcmsApmConfig.LiteWindow()

        liteWindow.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", liteWindow.sampleRate) ?: 0

        // Lists are stored as a size entry plus one entry per index
        val whiteList = ArrayList<String>()
        val whiteListSize = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        for (index in 0 until whiteListSize) {
            // A missing element entry becomes "", so the list length always equals the stored
            // count.
            whiteList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: "")
        }
        liteWindow.sampleWhiteList = whiteList

        liteWindow.enable = CacheHelper.decodeBoolean("$prefix$enable", liteWindow.enable) ?: false

        val versions = ArrayList<Int>()
        val versionsSize = CacheHelper.decodeInt("$prefix$osVersions", 0) ?: 0
        for (index in 0 until versionsSize) {
            // With an empty prefix, version 2 is read from "_LiteWindow_osVersions_2", and a
            // missing entry becomes 0.
            versions.add(CacheHelper.decodeInt("${prefix}_${osVersions}_$index", 0) ?: 0)
        }
        liteWindow.osVersions = versions

        val brands = ArrayList<String>()
        val brandsSize = CacheHelper.decodeInt("$prefix$brandBlackList", 0) ?: 0
        for (index in 0 until brandsSize) {
            brands.add(CacheHelper.decodeString("${prefix}_${brandBlackList}_$index", "") ?: "")
        }
        liteWindow.brandBlackList = brands

        val models = ArrayList<String>()
        val modelsSize = CacheHelper.decodeInt("$prefix$modelBlackList", 0) ?: 0
        for (index in 0 until modelsSize) {
            models.add(CacheHelper.decodeString("${prefix}_${modelBlackList}_$index", "") ?: "")
        }
        liteWindow.modelBlackList = models

        liteWindow.delayShow = CacheHelper.decodeLong("$prefix$delayShow", liteWindow.delayShow) ?: 0L

        liteWindow.alive = CacheHelper.decodeLong(prefix + alive, liteWindow.alive) ?: 0L

        liteWindow.interval = CacheHelper.decodeLong(prefix + interval, liteWindow.interval) ?: 0L

        liteWindow.maxShowTimes = CacheHelper.decodeInt(prefix + maxShowTimes, liteWindow.maxShowTimes) ?: 0

        liteWindow.maxClickTimes = CacheHelper.decodeInt(prefix + maxClickTimes, liteWindow.maxClickTimes) ?: 0

        // Like enable, onRestart becomes false only when the decode itself yields null. An absent
        // entry gives the new object's default instead.
        liteWindow.onRestart = CacheHelper.decodeBoolean(prefix + onRestart, liteWindow.onRestart) ?: false

        val pages = ArrayList<String>()
        val pagesSize = CacheHelper.decodeInt("$prefix$pageIds", 0) ?: 0
        for (index in 0 until pagesSize) {
            pages.add(CacheHelper.decodeString("${prefix}_${pageIds}_$index", "") ?: "")
        }
        liteWindow.pageIds = pages

        liteWindow.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", liteWindow.extraSampleRate) ?: 0

        liteWindow.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, liteWindow.extraMaxSize) ?: 0

        return liteWindow
    }

    /**
     * Each list's count is written before its elements. A null list gets count 0 and no element
     * entries. This method leaves in place any entries from an earlier, longer list, and load
     * ignores indices at or beyond the count.
     */
    fun save(liteWindow: CcmsApmConfig.LiteWindow, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", liteWindow.sampleRate)

        CacheHelper.encode(prefix + sampleWhiteList, liteWindow.sampleWhiteList?.size ?: 0)
        liteWindow.sampleWhiteList?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", item)
        }

        CacheHelper.encode("$prefix$enable", liteWindow.enable)

        CacheHelper.encode(prefix + osVersions, liteWindow.osVersions?.size ?: 0)
        liteWindow.osVersions?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${osVersions}_$index", item)
        }

        CacheHelper.encode("$prefix$brandBlackList", liteWindow.brandBlackList?.size ?: 0)
        liteWindow.brandBlackList?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${brandBlackList}_$index", item)
        }

        CacheHelper.encode("$prefix$modelBlackList", liteWindow.modelBlackList?.size ?: 0)
        liteWindow.modelBlackList?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${modelBlackList}_$index", item)
        }

        CacheHelper.encode("$prefix$delayShow", liteWindow.delayShow)

        CacheHelper.encode(prefix + alive, liteWindow.alive)

        CacheHelper.encode(prefix + interval, liteWindow.interval)

        CacheHelper.encode(prefix + maxShowTimes, liteWindow.maxShowTimes)

        CacheHelper.encode(prefix + maxClickTimes, liteWindow.maxClickTimes)

        CacheHelper.encode(prefix + onRestart, liteWindow.onRestart)

        // For example, two page ids with prefix "p" give count 2 under "pLiteWindow_pageIds" and
        // items under "p_LiteWindow_pageIds_0" and "p_LiteWindow_pageIds_1".
        CacheHelper.encode(prefix + pageIds, liteWindow.pageIds?.size ?: 0)
        liteWindow.pageIds?.forEachIndexed { index, item ->
            CacheHelper.encode("${prefix}_${pageIds}_$index", item)
        }

        CacheHelper.encode("$prefix$extraSampleRate", liteWindow.extraSampleRate)

        CacheHelper.encode(prefix + extraMaxSize, liteWindow.extraMaxSize)
    }

}
