package com.dalveren.leego.adapter.packagermanager

import android.content.Context
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * Prepares the item card packages that a bundle ships (under modulePath); false when they cannot
 * be used.
 */
interface IItemCardAssetParser {
    fun parseItemCardAsset(context: Context, asset: DREAsset, modulePath: String): Boolean
}
