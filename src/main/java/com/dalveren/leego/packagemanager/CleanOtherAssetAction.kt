/*
 * No-argument action that hands the captured merged asset list to DREAssetManager.cleanOtherAsset
 * when invoked.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal class CleanOtherAssetAction(
    private val mergedDREAssets: List<DREAsset>
) : () -> Unit {
    override fun invoke() {
        DREAssetManager.cleanOtherAsset(mergedDREAssets)
    }
}
