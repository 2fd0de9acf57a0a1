package com.dalveren.leego.render.common

/** Finds a page's virtual node by its ref through the engine's DREUIManager. */
interface IGetVNodeBaseByRefDelegate {
    fun getVNodeBaseByRef(viewId: Long, ref: String): VNodeBase?
}
