/*
 * Handles asset manager callbacks for the "chatModule" asset while the loading activity waits. A
 * failed update shows the network error. A successful update or finished config processing
 * initializes the chat config, then forwards to the stored intent on the main thread. The
 * forwarded flag lets only the first completion start the intent and finish the activity.
 */
package com.dalveren.app.ui.chat.loadingstatus

import android.content.Intent
import com.dalveren.app.dre.container.DREChatConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.packagemanager.DREAssetManager

class ChatAssetUpdateListener(private val activity: ChatDRELoadingActivity, private val intent: Intent) : AssetUpdateListener {
    // Read and written only on the main thread.
    private var forwarded = false
    override fun onAssetUpdateStart(asset: DREAsset) {
    }

    override fun onAssetUpdateFailed(asset: DREAsset, errorCode: Int, message: String) {
        if (asset.moduleName != "chatModule") {
            return
        }
        val activity = activity
        // Posted so the view changes on the main thread; the safe call skips it once onDestroy has
        // cleared loadingView.
        activity.mainHandler.post { activity.loadingView?.showNetworkError() }
    }

    override fun onAssetUpdateSuccess(asset: DREAsset, param: AssetUpdateListener.UpdateSuccessParam) {
        if (asset.moduleName != "chatModule") {
            return
        }
        DREChatConfigManager.initChatConfig(asset) {
            activity.mainHandler.post {
                if (forwarded) return@post
                forwarded = true
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun onProcessConfigDone() {
        // Null means the asset is still absent, so the loading view stays until a later callback
        // or the activity's timeout.
        val asset = DREAssetManager.fetchAsset("chatModule", true)
        if (asset == null) {
            return
        }
        DREChatConfigManager.initChatConfig(asset) {
            activity.mainHandler.post {
                if (forwarded) return@post
                forwarded = true
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun onFetchRemoteConfigSuccess(config: DREAssetsConfig) {
    }
}
