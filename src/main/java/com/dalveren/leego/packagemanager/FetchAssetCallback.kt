/*
 * Passes a found asset straight to callback; on null it calls DREAssetManager.doFetchAsset again
 * for moduleName with the same thread preference and callback.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal class FetchAssetCallback(
    private val callback: (DREAsset) -> Unit,
    private val moduleName: String,
    private val callbackOnUiThread: Boolean
) : (DREAsset?) -> Unit {

    override fun invoke(dreAsset: DREAsset?) {
        if (dreAsset != null) {
            callback.invoke(dreAsset)
        } else {
            DREAssetManager.doFetchAsset(moduleName, callbackOnUiThread, callback)
        }
    }
}
