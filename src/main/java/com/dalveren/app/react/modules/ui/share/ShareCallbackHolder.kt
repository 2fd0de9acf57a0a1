package com.dalveren.app.react.modules.ui.share

import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShowSharingPanelResult

/**
 * The sharing panel's answer channel, shared by its row and dismiss listeners
 * (ShareItemClickListener, ShareDismissListener): each result goes to the caller's status callback.
 */
class ShareCallbackHolder(statusCallback: ShareService.ShareStatusCallback) {
    val callback = Sender(statusCallback)

    class Sender(private val statusCallback: ShareService.ShareStatusCallback) {
        fun send(result: ShowSharingPanelResult) {
            statusCallback.onStatus(result)
        }
    }
}
