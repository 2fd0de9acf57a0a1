/*
 * Decides whether a page is drawn by a single externally installed renderer instead of the normal
 * context path, and forwards later function calls to that renderer. Only the "mePage" bundle is
 * ever diverted, and only when a non-empty page URL and a renderer have both been set and the page
 * URL matches exactly. tryExternalRender marks that the page has been rendered, and
 * tryCallFunction forwards calls only after that mark is set.
 */
package com.dalveren.leego.context.drenative

import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.adapter.tracker.trackRenderSuccess
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.jsc.JSCValue
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.tools.ThreadUtils

object DRENativeRender {
    private var externalRenderer: ExternalRenderer? = null
    private var externalRenderPageUrl: String = ""
    /**
     * Set just before the renderer is invoked, so function calls made while rendering is still in
     * progress are already forwarded.
     */
    private var haveRenderMePage: Boolean = false

    /**
     * Passing a null renderer or an empty URL turns diversion off, because both checks require a
     * URL and a renderer.
     */
    fun setExternalRenderer(pageUrl: String, renderer: ExternalRenderer?) {
        this.externalRenderer = renderer
        externalRenderPageUrl = pageUrl
    }

    fun tryCallFunction(
        bundleInfo: DREBundleInfo,
        viewId: String?,
        functionName: String?,
        functionParams: Array<out Any?>
    ): Boolean {
        if (bundleInfo.bundleName != "mePage") {
            return false
        }
        // All three conditions must hold; a call made before tryExternalRender has run returns
        // false and stays on the normal path.
        if (externalRenderPageUrl.isNotEmpty() && externalRenderer != null && haveRenderMePage) {
            externalRenderer!!.onCallFunction(viewId, functionName, functionParams)
            return true
        }
        return false
    }

    fun tryExternalRender(page: NavPage, dreContext: DREContext, engine: DREEngine): Boolean {
        val bundleInfo = engine.bundleInfo
        if (!useExternalRenderer(bundleInfo, page)) {
            return false
        }
        val externalRenderer = this.externalRenderer ?: return false
        haveRenderMePage = true
        externalRenderer.render(engine, dreContext.pageId,
            { renderPage: JSCValue ->
                ThreadUtils.runOnUiThread {
                    dreContext.render(renderPage)
                    val dreAsset = bundleInfo.dreAsset
                    // Success is tracked only when the bundle carries an asset.
                    if (dreAsset != null) {
                        trackRenderSuccess(page, dreAsset)
                    }
                }
            })
        return true
    }

    fun useExternalRenderer(bundleInfo: DREBundleInfo, page: NavPage): Boolean {
        if (bundleInfo.bundleName != "mePage") {
            return false
        }
        // Example: with URL "a" and a renderer set, a "mePage" page whose URL is "a" returns true,
        // while one whose URL is "b" returns false.
        return if (externalRenderPageUrl.isNotEmpty() && externalRenderer != null) {
            page.url == externalRenderPageUrl
        } else false
    }
}
