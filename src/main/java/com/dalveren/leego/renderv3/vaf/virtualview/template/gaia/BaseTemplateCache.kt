/*
 * Holds a per-instance map of prefetch-done flags and decides whether a module takes part in
 * template caching. The decision uses the context's cached-template flag, its bundle name and
 * global switches, and runtime toggles gate SDP and SRP prefetching.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import java.util.concurrent.ConcurrentHashMap

abstract class BaseTemplateCache : ITemplateCache {

    val preFetchStatus = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns true only when isCachedTemplate is set and the bundle is searchModule, or when it is
     * mePage or ItemCardOfDDBundleName with the matching TemplateCacheManager preload switch on.
     * Any other bundle name gives false.
     */
    fun shouldCacheModule(vafContext: VafContext): Boolean {
        if (!vafContext.isCachedTemplate) {
            return false
        }

        val enableTemplateCache = vafContext.isCachedTemplate
        return when {
            vafContext.getDreBundleName() == "mePage" ->
                TemplateCacheManager.enableMePageTemplatePreload && enableTemplateCache
            vafContext.getDreBundleName() == "ItemCardOfDDBundleName" ->
                TemplateCacheManager.enableDDTemplatePreload && enableTemplateCache
            vafContext.getDreBundleName() == "searchModule" ->
                enableTemplateCache
            else -> false
        }
    }

    fun enablePrefetchTemplateForSDP(): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_prefetch_template_sdp")
    }

    fun enablePrefetchTemplateForSRP(): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_prefetch_template_srp")
    }
}
