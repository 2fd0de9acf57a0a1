/*
 * Logs the asset it was built with, then passes the asset it receives to preparedCallback. The
 * call is posted via ThreadUtils.runOnUiThread when callbackOnUiThread is set and made on the
 * calling thread otherwise.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.tools.ThreadUtils

internal class PreparedAssetCallback(
    private val dreAsset: DREAsset?,
    private val callbackOnUiThread: Boolean,
    private val preparedCallback: (DREAsset?) -> Unit
) : (DREAsset?) -> Unit {

    override fun invoke(asset: DREAsset?) {
        // The log shows the constructor's dreAsset, not the asset passed to invoke.
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager downloadBundle Asset ${dreAsset?.assetInfo}", null)
        if (callbackOnUiThread) {
            ThreadUtils.runOnUiThread {
                preparedCallback.invoke(asset)
            }
        } else {
            preparedCallback.invoke(asset)
        }
    }
}
