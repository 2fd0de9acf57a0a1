package com.dalveren.leego.render.common

/** Finds a page's card view by its ref through the engine's DREUIHandler. */
interface IGetVNodeBaseByRefDelegateOfUIHandler {
    fun getVNodeBaseByRef(viewId: Long, ref: String): VNodeBase?
}
