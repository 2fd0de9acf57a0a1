/*
 * Shared no-op callback for callers that take an asset callback but need no result.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal object EmptyAssetCallback : (DREAsset?) -> Unit {
    override fun invoke(asset: DREAsset?) {
        // do nothing
    }
}
