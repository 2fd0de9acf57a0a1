/*
 * Records which templates each page has used in per-page MMKV stores, and on a later visit replays
 * those records to preload templates on IO pool threads. saveTemplateInfoIfNotExisted writes a
 * '<bizId>-<templateInfo>' key with an empty value. prefetchTemplate picks a store from the
 * current page, and getTemplateInfo walks its keys, skipping known or invalid ones and dropping
 * keys whose template file is gone. MMKV instances are opened per store id and shared through
 * storeMap, and preFetchStatus stops a finished scan from repeating for the same type and version.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.IViewFactoryOfItemCard
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ViewFactoryOfItemCard
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class BinaryOptTemplateCache : BaseTemplateCache() {

    companion object {
        /**
         * Maps the context's drePageKey to a store id, where any key starting with DD shares one
         * store, and returns without writing for other pages. Only the key matters, since the
         * value is an empty string: bizId 7 and 'card#2#main' give key '7-card#2#main', and
         * getTemplateInfo later takes the text after the first '-'.
         */
        internal fun saveTemplateInfoForStore(
            vafContext: VafContext,
            binaryOptTemplateCache: BinaryOptTemplateCache,
            templateInfo: String
        ) {
            val debTemplateStoreId = when {
                vafContext.drePageKey == "PRE_SEARCH" -> "DRE_Template_preSearch"
                vafContext.drePageKey == "SEARCH_RESULT" -> "DRE_Template_searchResult"
                vafContext.drePageKey == "ME_PAGE" -> "DRE_Template_me"
                vafContext.drePageKey.startsWith("DD") -> "DRE_Template_DD"
                else -> ""
            }
            if (debTemplateStoreId.isEmpty()) {
                // 其它页面暂不预拉取模板
                return
            }

            // The store is opened with MMKV.mmkvWithID when storeMap has no entry and is kept
            // there for reuse; the lock on the cache object is taken only in that case.
            val store = binaryOptTemplateCache.storeMap[debTemplateStoreId]
                ?: synchronized(binaryOptTemplateCache) {
                    MMKV.mmkvWithID(debTemplateStoreId).apply {
                        binaryOptTemplateCache.storeMap[debTemplateStoreId] = this
                    }
                }
            val key = "${vafContext.bizId}-$templateInfo"
            store.encode(key, "")
        }
    }

    private val storeMap = ConcurrentHashMap<String, MMKV>()

    /**
     * Type is one of the fixed names PRE_SEARCH, SEARCH_RESULT, ME_PAGE or DD passed by
     * prefetchTemplate, so every DD page reads the single DD store.
     */
    private fun getTemplateInfo(vafContext: VafContext, type: String) {
        // The status key joins type and bundle version code, e.g. SEARCH_RESULT with version 12
        // gives 'SEARCH_RESULT12', so a new bundle version scans the store again.
        val templateStoreId = "$type${vafContext.vvBundleContext.dreVersionCode}"

        try {
            val templateStatus = preFetchStatus[templateStoreId]
            if (templateStatus == true) {
                return
            }

            val debTemplateStoreId = when (type) {
                "PRE_SEARCH" -> "DRE_Template_preSearch"
                "SEARCH_RESULT" -> "DRE_Template_searchResult"
                "ME_PAGE" -> "DRE_Template_me"
                "DD" -> "DRE_Template_DD"
                else -> {
                    // 其它页面暂不预拉取模板
                    ""
                }
            }

            if (debTemplateStoreId.isEmpty()) {
                return
            }

            val store = storeMap[debTemplateStoreId]
                ?: synchronized(this) {
                    MMKV.mmkvWithID(debTemplateStoreId).apply {
                        storeMap[debTemplateStoreId] = this
                    }
                }
            if (store == null) {
                return
            }
            val viewFactory = vafContext.viewManager.viewFactory

            for (key in store.allKeys() ?: emptyArray()) {
                if (key in TemplateCacheManager.nonTemplateKeys) {
                    continue
                }
                // Once the bundle is destroyed the scan stops with a plain return, so
                // preFetchStatus stays unset and a later call scans again.
                if (vafContext.pageContext.bundleContext.isDestroyed) {
                    return
                }
                val index = key.indexOf("-")
                // A key without '-' holds no template info and is deleted from the store.
                if (index < 0) {
                    store.remove(key)
                    continue
                }
                val templateInfo = key.substring(index + 1)
                // Templates already in the bundle's templateInfoCollectionCache need no preload.
                if (vafContext.vvBundleContext.templateInfoCollectionCache.containsKey(templateInfo)) {
                    continue
                }

                var itemCardView: IViewFactoryOfItemCard? = null
                var itemCardEntry = ""
                var itemCardTemplate = ""
                var itemCardVersion = ""
                // Item card info has three '#'-separated parts: template, version, entry. Fewer
                // parts throw here, and the exception goes to exceptionCallback, ending the scan.
                val isItemCard = templateInfo.contains("#")
                if (isItemCard) {
                    val templates = templateInfo.split("#")
                    itemCardTemplate = templates[0]
                    itemCardVersion = templates[1]
                    itemCardEntry = templates[2]
                    itemCardView = ItemCardSDK.getViewFactoryOfItemCard(
                        vafContext !is ItemCardVafContext,
                        vafContext.dreBundleName,
                        vafContext.dreVersionCode,
                        itemCardTemplate,
                        itemCardVersion
                    ) as ViewFactoryOfItemCard?
                    if (itemCardView == null) {
                        // A missing item card factory ends the whole scan, not just this key, and
                        // leaves preFetchStatus unset.
                        return
                    }
                }

                // Each template is preloaded in its own IO pool task. The bundle may be destroyed
                // before the task runs, hence the second check inside it.
                ThreadManager.runOnIOPoolThread {
                    try {
                        if (vafContext.pageContext.bundleContext.isDestroyed) {
                            return@runOnIOPoolThread
                        }
                        if (isItemCard) {
                            val filePathOfItemCard = itemCardView?.getFilePathOfItemCard(
                                itemCardEntry,
                                itemCardTemplate,
                                itemCardVersion
                            )
                            // A record whose file no longer exists is removed, so stale entries
                            // drop out of later scans.
                            if (filePathOfItemCard != null && File(filePathOfItemCard).exists()) {
                                log("Preload item card template: $itemCardTemplate, version: $itemCardVersion, entry: $itemCardEntry")
                                itemCardView?.preloadTemplate(
                                    itemCardEntry,
                                    itemCardTemplate,
                                    itemCardVersion,
                                    vafContext
                                )
                            } else {
                                store.remove(key)
                            }
                        } else {
                            val templatePath =
                                File(vafContext.pageContext.bundleContext.templateDir, "$templateInfo.out")
                            if (templatePath.exists()) {
                                log("Preload template: $templateInfo")
                                viewFactory.preloadTemplate(
                                    templateInfo,
                                    vafContext,
                                    true
                                )
                            } else {
                                store.remove(key)
                            }
                        }
                    } catch (t: Throwable) {
                        // Preloading is best effort; failures are ignored
                    }
                }
            }
            // Set once every key has been checked and its task queued, not when the preloads
            // finish.
            preFetchStatus[templateStoreId] = true
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
    }

    /**
     * Returns -1 when the module is not cached or the needed SDP or SRP toggle is off, and 0
     * otherwise, including after a reported exception. HOME_PAGE prefetches the PRE_SEARCH store.
     * ME_PAGE and DD pages use their own stores only while their switch is on; otherwise they fall
     * to the else branch and prefetch SEARCH_RESULT.
     */
    override fun prefetchTemplate(vafContext: VafContext, curPage: String): Int {
        try {
            if (!shouldCacheModule(vafContext)) {
                return -1
            }

            when {
                curPage == "HOME_PAGE" -> {
                    val enableSdp = enablePrefetchTemplateForSDP()
                    if (!enableSdp) return -1
                    getTemplateInfo(vafContext, "PRE_SEARCH")
                }
                curPage == "ME_PAGE" && TemplateCacheManager.enableMePageTemplatePreload -> {
                    getTemplateInfo(vafContext, "ME_PAGE")
                }
                curPage.startsWith("DD") && TemplateCacheManager.enableDDTemplatePreload -> {
                    getTemplateInfo(vafContext, "DD")
                }
                else -> {
                    val enableSrp = enablePrefetchTemplateForSRP()
                    if (!enableSrp) return -1
                    getTemplateInfo(vafContext, "SEARCH_RESULT")
                }
            }
            return 0
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
        return 0
    }

    /**
     * Skips templates that are already known. Item card info is checked by ViewFactoryOfItemCard
     * and plain info by the bundle's templateInfoCollectionCache. The record is written on an IO
     * pool thread, not on the caller's thread.
     */
    override fun saveTemplateInfoIfNotExisted(vafContext: VafContext, type: String) {
        if (!shouldCacheModule(vafContext)) {
            return
        }

        val isItemCard = type.contains("#")
        if (isItemCard && ViewFactoryOfItemCard.containsTemplateInfo(type)) {
            return
        }
        if (!isItemCard && vafContext.vvBundleContext.templateInfoCollectionCache.containsKey(type)) {
            return
        }
        ThreadManager.runOnIOPoolThread {
            saveTemplateInfoForStore(vafContext, this, type)
        }
    }

    fun log(content: String) {
        HMLog.i("TemplateCache", content)
    }
}
