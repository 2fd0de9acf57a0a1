package com.dalveren.leego.render.common

import android.content.Context

/**
 * The context info of item cards drawn outside a page: no bundle or session, drawn at the
 * display density of the given context.
 */
class DefaultIDreContextInfo(context: Context) : IDreContextInfo {
    override val dreContextInfo: DreContextInfo = DreContextInfo().apply {
        scale = context.resources.displayMetrics.density
    }
}
