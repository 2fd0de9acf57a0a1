/*
 * Bridges share status reports to a promise: whenever onStatus is called, the wrapped
 * PromiseResolver2 is resolved with the same ShowSharingPanelResult object.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService.ShareStatusCallback
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class ShowSharingPanelCallback(val callback: PromiseResolver2<ShowSharingPanelResult>) : ShareStatusCallback {
    override fun onStatus(showSharingPanelResult: ShowSharingPanelResult) {
        callback.resolve(showSharingPanelResult)
    }
}
