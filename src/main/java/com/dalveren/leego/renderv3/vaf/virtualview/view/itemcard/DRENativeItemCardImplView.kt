/*
 * Host view whose children are the inner card's native views, added by DRENativeItemCard.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewDebug
import com.dalveren.leego.render.v3.DREFrameLayout

/**
 * [DRENativeItemCardImplView] DRENativeItemCard对应的View
 *
 */
@SuppressLint("ViewConstructor")
class DRENativeItemCardImplView(context: Context) : DREFrameLayout(context) {

    /**
     * Exported to view debugging under category DRE. It shows the bound virtual view's card
     * template id and version, read fresh on each access.
     */
    @get:ViewDebug.ExportedProperty(category = "DRE")
    val itemCardInfo: String
        get() : String = StringBuilder("TemplateId:")
            .append(virtualView.itemCardInfo.itemCardTemplateId)
            .append(" TemplateVersion:")
            .append(virtualView.itemCardInfo.itemCardTemplateVersion)
            .toString()
}
