package com.dalveren.leego.render.common

/**
 * Told what a page renders: its root template and each data update, by page id and ref (the host
 * keeps them to show a cached page at the next start).
 */
interface IRenderDataListener {
    fun onSetRootTemplate(pageId: Double?, key: String?, rootTemplate: String?)

    fun onUpdateData(pageId: Double?, key: String?, data: String?)
}
