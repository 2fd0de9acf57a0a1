package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * Gives the download url of an item card package; the app supplies it through
 * ItemCardAssetManger.init.
 */
interface IGetItemCardDownloadUrl {
    fun getDownloadUrl(templateId: String, templateVersion: String): String?
}
