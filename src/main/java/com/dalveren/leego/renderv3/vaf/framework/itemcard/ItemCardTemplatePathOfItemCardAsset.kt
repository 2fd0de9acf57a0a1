/*
 * Adapts an ItemCardAsset to IItemCardTemplatePath, resolving a template name to the asset's file
 * path and ignoring ID and version.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

class ItemCardTemplatePathOfItemCardAsset(
        private val itemCardAsset: ItemCardAsset
) : IItemCardTemplatePath {
    override fun getItemCardTemplatePath(
            templateName: String, templateID: String,
            templateVersion: String
    ): String {
        return itemCardAsset.getTemplateFilePath(templateName)
    }
}
