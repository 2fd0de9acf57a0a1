package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import android.content.Context

/**
 * The template engine's process-wide state: the application context that template values (colours,
 * sizes) are resolved against, set once by init.
 */
object GXTemplateEngine {

    @JvmField
    var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context? = context

    /** A template of a bundle: the business it belongs to, its id and version. */
    data class GXTemplateItem(
        val context: Context,
        val bizId: String,
        val templateId: String,
        val templateVersion: String
    )
}
