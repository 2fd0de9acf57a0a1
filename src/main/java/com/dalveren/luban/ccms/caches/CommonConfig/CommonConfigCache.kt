/*
 * Persists a CommonConfig into the key-value store behind CacheHelper and rebuilds it from there,
 * field by field, under keys of the form "CommonConfig_" plus the property name, each preceded by
 * a caller-given prefix. Scalars go under one key each. For lists, a count key is read or written
 * first, then one entry per index. SslPinItem lists are handed to SslPinItemCache with a longer
 * prefix, so nested keys stack. load and save must build identical keys for data to round-trip.
 */
package com.dalveren.luban.ccms.caches.CommonConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig.SslPinItem
import com.dalveren.luban.ccms.caches.CommonConfig.SslPinItem.SslPinItemCache

object CommonConfigCache {
    /**
     * Each key comes from the property's own name through the property reference, so renaming a
     * CommonConfig property changes its key and leaves values saved under the old name unread.
     */
    val useOutHttpClientTpl = "CommonConfig_" + CommonConfig::useOutHttpClientTpl.name
    val forceHttp11 = "CommonConfig_" + CommonConfig::forceHttp11.name
    val bgFgReportRate = "CommonConfig_" + CommonConfig::bgFgReportRate.name
    val foldingStateChangedSampleRate = "CommonConfig_" + CommonConfig::foldingStateChangedSampleRate.name
    val tabViewBlackList = "CommonConfig_" + CommonConfig::tabViewBlackList.name
    val classBlackList = "CommonConfig_" + CommonConfig::classBlackList.name
    val pageBlackList = "CommonConfig_" + CommonConfig::pageBlackList.name
    val visitedPageList = "CommonConfig_" + CommonConfig::visitedPageList.name
    val newClassList = "CommonConfig_" + CommonConfig::newClassList.name
    val newClassSampleRate = "CommonConfig_" + CommonConfig::newClassSampleRate.name
    val useSslPin = "CommonConfig_" + CommonConfig::useSslPin.name
    val sslPinList = "CommonConfig_" + CommonConfig::sslPinList.name

    // Lists are stored as their size under prefix + key and each element under prefix_key_index.
    fun load(prefix: String = ""): CommonConfig {
        val t = CommonConfig()
        // If the decode still yields null, the fallback is false here, 0 for the Int fields.
        t.useOutHttpClientTpl = CacheHelper.decodeBoolean(prefix + useOutHttpClientTpl, t.useOutHttpClientTpl) ?: false
        t.forceHttp11 = CacheHelper.decodeBoolean(prefix + forceHttp11, t.forceHttp11) ?: false
        t.bgFgReportRate = CacheHelper.decodeInt(prefix + bgFgReportRate, t.bgFgReportRate) ?: 0
        t.foldingStateChangedSampleRate = CacheHelper.decodeInt(prefix + foldingStateChangedSampleRate, t.foldingStateChangedSampleRate) ?: 0
        t.tabViewBlackList = arrayListOf<String>().apply {
            // A missing count gives 0, and a negative count makes repeat run no times, so the list
            // comes back empty rather than null.
            val i = CacheHelper.decodeInt(prefix + tabViewBlackList, 0) ?: 0
            repeat(i) {
                // With an empty prefix, element 0 is read from "_CommonConfig_tabViewBlackList_0";
                // a missing element becomes an empty string, so the list length always equals the
                // stored count.
                add(CacheHelper.decodeString("${prefix}_${tabViewBlackList}_${it}", "") ?: "")
            }
        }
        t.classBlackList = arrayListOf<String>().apply {
            val i = CacheHelper.decodeInt(prefix + classBlackList, 0) ?: 0
            repeat(i) {
                add(CacheHelper.decodeString("${prefix}_${classBlackList}_${it}", "") ?: "")
            }
        }
        t.pageBlackList = arrayListOf<String>().apply {
            val i = CacheHelper.decodeInt(prefix + pageBlackList, 0) ?: 0
            repeat(i) {
                add(CacheHelper.decodeString("${prefix}_${pageBlackList}_${it}", "") ?: "")
            }
        }
        t.visitedPageList = arrayListOf<String>().apply {
            val i = CacheHelper.decodeInt(prefix + visitedPageList, 0) ?: 0
            repeat(i) {
                add(CacheHelper.decodeString("${prefix}_${visitedPageList}_${it}", "") ?: "")
            }
        }
        t.newClassList = arrayListOf<String>().apply {
            val i = CacheHelper.decodeInt(prefix + newClassList, 0) ?: 0
            repeat(i) {
                add(CacheHelper.decodeString("${prefix}_${newClassList}_${it}", "") ?: "")
            }
        }
        t.newClassSampleRate = CacheHelper.decodeInt(prefix + newClassSampleRate, t.newClassSampleRate) ?: 0
        t.useSslPin = CacheHelper.decodeBoolean(prefix + useSslPin, t.useSslPin) ?: false
        t.sslPinList = arrayListOf<SslPinItem>().apply {
            val i = CacheHelper.decodeInt(prefix + sslPinList, 0) ?: 0
            repeat(i) {
                // Each item gets its own prefix: with prefix "p", item 1 uses
                // "p_CommonConfig_sslPinList_1", and SslPinItemCache builds its keys on top of it.
                add(SslPinItemCache.load("${prefix}_${sslPinList}_${it}"))
            }
        }
        return t
    }

    /**
     * Writes the same keys load reads; prefix must match the one later passed to load.
     */
    fun save(commonConfig: CommonConfig, prefix: String = "") {
        CacheHelper.encode(prefix + useOutHttpClientTpl, commonConfig.useOutHttpClientTpl)
        CacheHelper.encode(prefix + forceHttp11, commonConfig.forceHttp11)
        CacheHelper.encode(prefix + bgFgReportRate, commonConfig.bgFgReportRate)
        CacheHelper.encode(prefix + foldingStateChangedSampleRate, commonConfig.foldingStateChangedSampleRate)
        // A null list is stored with count 0, so after a round trip load returns an empty list,
        // not null.
        CacheHelper.encode(prefix + tabViewBlackList, commonConfig.tabViewBlackList?.size ?: 0)
        // Elements beyond a newly saved, smaller count are not removed, but load never reads past
        // the count.
        commonConfig.tabViewBlackList?.forEachIndexed { index, element ->
            CacheHelper.encode("${prefix}_${tabViewBlackList}_${index}", element)
        }
        CacheHelper.encode(prefix + classBlackList, commonConfig.classBlackList?.size ?: 0)
        commonConfig.classBlackList?.forEachIndexed { index, element ->
            CacheHelper.encode("${prefix}_${classBlackList}_${index}", element)
        }
        CacheHelper.encode(prefix + pageBlackList, commonConfig.pageBlackList?.size ?: 0)
        commonConfig.pageBlackList?.forEachIndexed { index, element ->
            CacheHelper.encode("${prefix}_${pageBlackList}_${index}", element)
        }
        CacheHelper.encode(prefix + visitedPageList, commonConfig.visitedPageList?.size ?: 0)
        commonConfig.visitedPageList?.forEachIndexed { index, element ->
            CacheHelper.encode("${prefix}_${visitedPageList}_${index}", element)
        }
        CacheHelper.encode(prefix + newClassList, commonConfig.newClassList?.size ?: 0)
        commonConfig.newClassList?.forEachIndexed { index, element ->
            CacheHelper.encode("${prefix}_${newClassList}_${index}", element)
        }
        CacheHelper.encode(prefix + newClassSampleRate, commonConfig.newClassSampleRate)
        CacheHelper.encode(prefix + useSslPin, commonConfig.useSslPin)
        CacheHelper.encode(prefix + sslPinList, commonConfig.sslPinList?.size ?: 0)
        // Each item is saved under its own index-based prefix, mirroring load.
        commonConfig.sslPinList?.forEachIndexed { index, element ->
            SslPinItemCache.save(element, "${prefix}_${sslPinList}_${index}")
        }
    }
}
