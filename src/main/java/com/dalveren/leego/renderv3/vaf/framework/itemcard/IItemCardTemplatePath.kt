package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * Tells a view factory where the compiled file of a template lies.
 */
interface IItemCardTemplatePath {
    fun getItemCardTemplatePath(templateName: String, templateID: String, templateVersion: String): String
}
