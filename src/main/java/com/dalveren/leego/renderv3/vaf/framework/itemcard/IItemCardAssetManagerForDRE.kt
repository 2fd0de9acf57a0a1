package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Application
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * Item card packages that a bundle ships, added when the bundle is installed.
 */
interface IItemCardAssetManagerForDRE {
    fun addExternalBundlesByPathOfDRE(context: Application, dreAsset: DREAsset, itemCardDirPath: String): Boolean
}
