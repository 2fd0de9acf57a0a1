package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * Remembers which templates a page used, so that a later visit can load them ahead of need.
 */
interface ITemplateCache {

    /**
     * Starts loading the templates remembered for the page type (HOME_PAGE, ME_PAGE, a DD page or
     * a search result page); -1 when that page's templates are not cached.
     */
    fun prefetchTemplate(vafContext: VafContext, curPage: String): Int

    /**
     * Remembers a template (a template name, or "template#version#entry" of an item card) that the
     * page uses, unless it is loaded already.
     */
    fun saveTemplateInfoIfNotExisted(vafContext: VafContext, type: String)
}
