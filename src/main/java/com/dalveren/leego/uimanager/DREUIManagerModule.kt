/*
 * Exposes a JS-callable UI manager module, registered as "DREUIManager", that forwards each spec
 * method to a manager made by the current render factory. The extra view lookups at the end work
 * only when that manager is an InnerUIManagerModuleV3 and return null otherwise. Those lookups
 * convert Long page IDs to Double for the inner module.
 */
package com.dalveren.leego.uimanager

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.InnerUIManagerModuleV3
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

@InstantModuleComponent("DREUIManager")
class DREUIManagerModule(context: InstantModuleContext?) : DREUIManagerSpec(context) {
    /**
     * Typed as the spec, so any factory result can serve for forwarding; the type checks below
     * decide whether view lookups are possible.
     */
    private val innerUiManager: DREUIManagerSpec = RenderDelegate.getRenderFactory().createUIManager(context)

    override fun setRootTemplate(pageId: Double, nId: String?, template: String?) {
        innerUiManager.setRootTemplate(pageId, nId, template)
    }

    override fun updateData(pageId: Double, nId: String?, data: String?) {
        innerUiManager.updateData(pageId, nId, data)
    }

    /**
     * path and key are passed through without being interpreted here.
     */
    override fun updateDataByPath(pageId: Double, nId: String?, path: String?, key: String?, data: String?) {
        innerUiManager.updateDataByPath(pageId, nId, path, key, data)
    }

    override fun batchUpdateDataByPath(pageId: Double, nId: String?, data: String?) {
        innerUiManager.batchUpdateDataByPath(pageId, nId, data)
    }

    override fun updateDataByKey(pageId: Double, nId: String?, key: String?, data: String?) {
        innerUiManager.updateDataByKey(pageId, nId, key, data)
    }

    override fun registerAction(pageId: Double, nId: String?, actionId: String?, name: String?, callback: JSCCallback?) {
        innerUiManager.registerAction(pageId, nId, actionId, name, callback)
    }

    override fun registerComponent(pageId: Double, nId: String?, map: DREMap?) {
       innerUiManager.registerComponent(pageId, nId, map)
    }

    override fun setProperty(pageId: Double, nId: String?, id: String?, value: String?) {
        innerUiManager.setProperty(pageId, nId, id, value)
    }

    /**
     * The result comes back through the promise, not as a return value.
     */
    override fun getProperty(pageId: Double, nId: String?, id: String?, callback: DREPromise?) {
        innerUiManager.getProperty(pageId, nId, id, callback)
    }

    override fun call(pageId: Double, nId: String?, id: String?, args: DREArray?, callback: DREPromise?) {
        innerUiManager.call(pageId, nId, id, args, callback)
    }

    override fun saveData(pageId: Double, nId: String?, data: String?) {
        innerUiManager.saveData(pageId, nId, data)
    }

    override fun useSaveData(pageId: Double, nId: String?) {
        innerUiManager.useSaveData(pageId, nId)
    }

    /**
     * addRootView and removeRootView take a Long page ID, unlike the Double IDs of the JS-facing
     * calls.
     */
    override fun addRootView(pageId: Long, rootView: DREOperationView) {
        innerUiManager.addRootView(pageId, rootView)
    }

    override fun removeRootView(pageId: Long) {
        innerUiManager.removeRootView(pageId)
    }

    /**
     * Unlike the ref lookups, this takes the page ID as a Double directly.
     */
    fun getViewBaseByNid(pageId: Double, nId: String): DREViewBase? {
        return if (innerUiManager is InnerUIManagerModuleV3) {
            (innerUiManager as InnerUIManagerModuleV3).getViewBaseByNid(pageId, nId)
        } else null
    }

    /**
     * Example: pageId 42 is looked up as 42.0.
     */
    fun getViewByRef(pageId: Long, ref: String): DREOperationView? {
        return if (innerUiManager is InnerUIManagerModuleV3) {
            (innerUiManager as InnerUIManagerModuleV3).getView(pageId.toDouble(), ref)
        } else null
    }

    /**
     * getView is tried first. A non-null view is returned only if it is a DREViewBase, otherwise
     * null, with no fallback. getViewBase is consulted only when getView finds nothing.
     */
    fun getViewBaseByRef(pageId: Long, ref: String): VNodeBase? {
        return if (innerUiManager is InnerUIManagerModuleV3) {
            val uiManagerModule = (innerUiManager as InnerUIManagerModuleV3)

            uiManagerModule.getView(pageId.toDouble(), ref)
                ?.let { return it as? DREViewBase }

            // Reached only when getView returned null.
            return uiManagerModule.getViewBase(pageId.toDouble(), ref)
        } else null
    }
}
