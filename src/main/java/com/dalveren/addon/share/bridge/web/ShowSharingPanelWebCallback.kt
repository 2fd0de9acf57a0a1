/*
 * Delivers a panel status to a web promise; if the promise is null, onStatus silently ignores the
 * result it was given.
 */
package com.dalveren.addon.share.bridge.web

import com.dalveren.addon.share.ShareService.ShareStatusCallback
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.web.sdk.bridge.internal.WebPromise

class ShowSharingPanelWebCallback(val promise: WebPromise<ShowSharingPanelResult>?) : ShareStatusCallback {
    override fun onStatus(result: ShowSharingPanelResult) {
        promise?.resolve(result)
    }
}
