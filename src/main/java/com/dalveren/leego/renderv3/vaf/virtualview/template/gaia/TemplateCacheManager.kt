package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import java.util.concurrent.ConcurrentHashMap

/**
 * The engine's template cache: remembers the templates of the me page, the DD item cards and the
 * search pages, and loads them ahead on the next visit (through BinaryOptTemplateCache).
 */
object TemplateCacheManager : ITemplateCache {

    /**
     * Keys of the template stores that are not template entries; preloading skips them.
     */
    val nonTemplateKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val enableMePageTemplatePreload: Boolean by lazy {
        DRERuntimeSwitch.isLifeCycleToggleOn("dre_me_page_template_preload")
    }

    val enableDDTemplatePreload: Boolean by lazy {
        DRERuntimeSwitch.isLifeCycleToggleOn("dre_dd_template_preload")
    }

    private val templateCache: ITemplateCache by lazy { BinaryOptTemplateCache() }

    override fun prefetchTemplate(vafContext: VafContext, curPage: String): Int {
        return templateCache.prefetchTemplate(vafContext, curPage)
    }

    override fun saveTemplateInfoIfNotExisted(vafContext: VafContext, type: String) {
        templateCache.saveTemplateInfoIfNotExisted(vafContext, type)
    }
}
