/*
 * Connects status callbacks to the sdkv2 promise type: onStatus resolves the wrapped
 * PromiseCallback with the ShowSharingPanelResult it receives, passing it through untouched.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService.ShareStatusCallback
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ShowSharingPanelCallbackV2(val callback: PromiseCallback<ShowSharingPanelResult>) : ShareStatusCallback {
    override fun onStatus(showSharingPanelResult: ShowSharingPanelResult) {
        callback.resolve(showSharingPanelResult)
    }
}
