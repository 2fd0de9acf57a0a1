/*
 * Exposes a JS-callable UI handler module, registered as "DREUIHandler", that forwards every call
 * unchanged to an InnerUIHandlerModule made by the current render factory. The JS-facing overrides
 * take a Double page ID. The card-view and render-data-listener methods take a Long page ID.
 */
package com.dalveren.leego.uimanager

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIHandlerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IRenderDataListener
import com.dalveren.leego.render.v3.InnerUIHandlerModule

@InstantModuleComponent("DREUIHandler")
class DREUIHandlerModule (context: InstantModuleContext?): DREUIHandlerSpec(context) {

    /**
     * The cast throws a ClassCastException at construction if the factory returns a handler of
     * another type.
     */
    private val innerUiHandler: InnerUIHandlerModule = RenderDelegate.getRenderFactory().createUIHandler(context) as InnerUIHandlerModule
    override fun setRootTemplate(pageId: Double, nId: String?, template: String?) {
        innerUiHandler.setRootTemplate(pageId, nId, template)
    }

    override fun updateData(pageId: Double, nId: String?, data: String?) {
        innerUiHandler.updateData(pageId, nId, data)
    }

    override fun emit(pageId: Double, nId: String?, eventName: String?, payload: String?) {
        innerUiHandler.emit(pageId, nId, eventName, payload)
    }

    override fun registerAction(pageId: Double, nId: String?, actionId: String?, name: String?, callback: JSCCallback?){
        innerUiHandler.registerAction(pageId, nId, actionId, name, callback)
    }

    /**
     * addCardView, getCardView and removeCardView pass the same page and card ID pair through; no
     * state is kept in this class.
     */
    fun getCardView(pageId: Long, cardId: String?): DREOperationView? {
        return innerUiHandler.getCardView(pageId, cardId)
    }

    fun addCardView(pageId: Long, cardId: String?, rootView: DREOperationView) {
        innerUiHandler.addCardView(pageId, cardId, rootView)
    }

    fun removeCardView(pageId: Long, cardId: String?) {
        innerUiHandler.removeCardView(pageId, cardId)
    }

    /**
     * Listeners are passed through keyed only by page ID; unRegisterRenderDataListener takes that
     * same ID.
     */
    fun registerRenderDataListener(pageId: Long, listener: IRenderDataListener?) {
        innerUiHandler.registerRenderDataListener(pageId, listener)
    }

    fun unRegisterRenderDataListener(pageId: Long) {
        innerUiHandler.unRegisterRenderDataListener(pageId)
    }
}
