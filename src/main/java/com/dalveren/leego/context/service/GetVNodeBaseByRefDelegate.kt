/*
 * Resolves a ref inside a view to its virtual node through the engine's "DREUIManager" module.
 */
package com.dalveren.leego.context.service

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegate
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.uimanager.DREUIManagerModule

class GetVNodeBaseByRefDelegate(private val mDREEngine: DREEngine) : IGetVNodeBaseByRefDelegate {
    override fun getVNodeBaseByRef(viewId: Long, ref: String): VNodeBase? {
        val instantModule = mDREEngine.getInstantModule("DREUIManager")
        // Returns null when that module is missing or is not a DREUIManagerModule.
        if (instantModule is DREUIManagerModule) {
            return instantModule.getViewBaseByRef(viewId, ref)
        }
        return null
    }
}
