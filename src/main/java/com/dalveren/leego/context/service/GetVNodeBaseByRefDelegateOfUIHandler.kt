/*
 * Resolves a ref inside a view to a card view through the engine's "DREUIHandler" module, and
 * returns the result only when that card view is also a VNodeBase.
 */
package com.dalveren.leego.context.service

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegateOfUIHandler
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.uimanager.DREUIHandlerModule

class GetVNodeBaseByRefDelegateOfUIHandler(private val mDREEngine: DREEngine) : IGetVNodeBaseByRefDelegateOfUIHandler {
    override fun getVNodeBaseByRef(viewId: Long, ref: String): VNodeBase? {
        val instantModule = mDREEngine.getInstantModule("DREUIHandler")
        if (instantModule is DREUIHandlerModule) {
            val cardView: DREOperationView? = instantModule.getCardView(viewId, ref)
            // A card view that is not a VNodeBase gives null, as does a missing module or one of
            // the wrong type.
            if (cardView is VNodeBase) {
                return cardView
            }
        }
        return null
    }
}
