package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.render.common.IPropertyCollection
import com.dalveren.leego.render.common.IPropertyCollectionFactory

/**
 * Gives AOT entries the renderer's [PropertyCollection] to fill.
 */
class PropCollectionFactory : IPropertyCollectionFactory {
    override fun create(): IPropertyCollection = PropertyCollection()
}
